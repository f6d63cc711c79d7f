/*
 * A RelativeLayout that inflates skin_grid_view into itself and, once initSkinRecy receives a
 * SkinStyleItem, shows its style name above a two-column grid of its styles. Tapping a style sets
 * result code 5 on the hosting Activity, with the item's toString as the "bgUrl" extra, and
 * finishes that Activity. Both constructors only inflate the views, so initSkinRecy must follow
 * before anything shows.
 */
package com.veldalio.so.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalio.so.R;
import com.veldalio.so.common.entity.SkinStyleItem;
import com.veldalio.so.ui.adapter.ItemRecyclerClickListener;
import com.veldalio.so.ui.adapter.SkinRecyclerViewAdapter;

public class SkinRecyclerView extends RelativeLayout {
    private SkinRecyclerViewAdapter adapter;
    private TextView categoryNameView;
    private Activity mActivity;
    private Context mContext;
    private RecyclerView skinRecycler;

    /**
     * This constructor sets mActivity, which the item click handler finishes; views built
     * from XML take it from their context when that context wraps an Activity.
     */
    public SkinRecyclerView(Activity activity) {
        super(activity);
        mActivity = activity;
        mContext = activity;
        initView();
    }

    public SkinRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mActivity = findActivity(context);
        initView();
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until it meets an Activity. It returns
     * null when the chain ends first, as with an application context, and then item clicks do
     * nothing.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void initView() {
        // Attaching to this view puts the layout's children inside it, so the lookups below search
        // this view's own tree.
        View view = LayoutInflater.from(mContext).inflate(R.layout.skin_grid_view, this);
        categoryNameView = (TextView) view.findViewById(R.id.categoryNameTv);
        skinRecycler = (RecyclerView) view.findViewById(R.id.skinRecy);
    }

    /**
     * Each call replaces the text, layout manager, adapter and click listener, so calling it again
     * shows another category.
     */
    public void initSkinRecy(SkinStyleItem skinStyleItem) {
        categoryNameView.setText(skinStyleItem.getStylename());
        Log.i("Skin--name", skinStyleItem.getStylename());
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        skinRecycler.setLayoutManager(manager);
        adapter = new SkinRecyclerViewAdapter(mContext, skinStyleItem.getStyles());
        skinRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemRecyclerClickListener() {
            @Override
            public void onItemRecyclerClick(Object data) {
                // Clicks carrying any other data type, and clicks when no Activity was found, are
                // ignored.
                if (data instanceof SkinStyleItem.StylesBean && mActivity != null) {
                    Intent it = new Intent();
                    it.putExtra("bgUrl", data.toString());
                    mActivity.setResult(5, it);
                    mActivity.finish();
                }
            }
        });
    }


}
