/*
 * Shows column entries, each as an image and a name, and opens a screen for the tapped entry.
 * onCreateViewHolder inflates the row and ColumnItemViewHolder binds its views through
 * ButterKnife. onBindViewHolder then takes the entry at that position from columns and hands it to
 * bindItem, which sets the text, the image and the click handler. A tap leads to openColumn, which
 * records a statistic and starts one of three activities, chosen by the entry's title and type.
 */
package com.veldalio.so.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldalio.so.R;
import com.veldalio.so.app.base.BaseRecyclerAdapter;
import com.veldalio.so.app.base.ImageLoader;
import com.veldalio.so.common.entity.appInit.NewColumnItem;
import com.veldalio.so.news.NewsListActivity;
import com.veldalio.so.ui.component.CommonSearchResultActivity;
import com.veldalio.so.ui.component.MainChannelActivity;
import com.veldalio.so.utility.StatisticManager;
import com.veldalio.so.utility.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ColumnRecyclerAdapter extends BaseRecyclerAdapter<NewColumnItem> {

    private Context mContext;
    /**
     * The constructor stores here the same list it gives to the superclass, and rows are read from
     * this field.
     */
    private List<NewColumnItem> columns = new ArrayList<>();

    public ColumnRecyclerAdapter(Context context, List<NewColumnItem> columns) {
        super(columns);
        this.mContext = context;
        this.columns = columns;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout_* attributes of the row layout's root are not applied
        // against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.column_item_layout, null, false);
        return new ColumnItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final NewColumnItem column = columns.get(position);
        // Only ColumnItemViewHolder rows are bound; any other holder is left unchanged.
        if (holder instanceof ColumnItemViewHolder) {
            bindItem((ColumnItemViewHolder) holder, column);
        }
    }

    class ColumnItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.columnImg)
        ImageView columnImg;
        @BindView(R.id.columnTv)
        TextView columnTv;
        @BindView(R.id.columnRl)
        RelativeLayout columnRl;

        public ColumnItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private void bindItem(ColumnItemViewHolder holder, final NewColumnItem column) {
        holder.columnTv.setText(column.getName());

        // The news placeholder is given only as the error image; no placeholder is set for while
        // the load runs.
        ImageLoader.with(mContext).load(column.getPictureUrl())
                .error(R.mipmap.news_placeholder)
                .into(holder.columnImg);

        holder.columnRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entries flagged by isMore take no action on tap.
                if (column.isMore()) {
                    return;
                }
                openColumn(column);
            }
        });
    }

    /**
     * An empty title (per StringUtil.isEmptyText) sends the link URL to CommonSearchResultActivity
     * as the "url" extra. Otherwise the entry itself is passed as the Parcelable "newsColumn". For
     * the one title literal matched below, it goes to NewsListActivity when its type is "news".
     * Every other case goes to MainChannelActivity. Each path logs a "front_modules" statistic
     * before starting the activity.
     */
    private void openColumn(NewColumnItem column) {
        String name = column.getTitle();
        Intent intent = new Intent();
        if (StringUtil.isEmptyText(name)) {
            StatisticManager.getInstance(mContext.getApplicationContext()).statistic("front_modules", column.getLinkUrl(), "front_modules");
            intent.setClass(mContext, CommonSearchResultActivity.class);
            intent.putExtra("url", column.getLinkUrl());
            mContext.startActivity(intent);
            // Returning here keeps the title-based switch below from running for this entry.
            return;
        }
        switch (name) {
            case "国搜头条":
                if ("news".equals(column.getType())) {
                    // This branch logs a fixed URL rather than the entry's own link URL.
                    StatisticManager.getInstance(mContext.getApplicationContext()).statistic("front_modules", "http://m.news.example/", "front_modules");
                    Bundle bundle1 = new Bundle();
                    bundle1.putParcelable("newsColumn", column);
                    intent.setClass(mContext, NewsListActivity.class);
                    intent.putExtras(bundle1);
                    mContext.startActivity(intent);
                } else {
                    StatisticManager.getInstance(mContext.getApplicationContext()).statistic("front_modules", column.getLinkUrl(), "front_modules");
                    Bundle bundle1 = new Bundle();
                    bundle1.putParcelable("newsColumn", column);
                    intent.setClass(mContext, MainChannelActivity.class);
                    intent.putExtras(bundle1);
                    mContext.startActivity(intent);
                }
                break;
            default:
                StatisticManager.getInstance(mContext.getApplicationContext()).statistic("front_modules", column.getLinkUrl(), "front_modules");
                Bundle mBundle = new Bundle();
                mBundle.putParcelable("newsColumn", column);
                intent.setClass(mContext, MainChannelActivity.class);
                intent.putExtras(mBundle);
                mContext.startActivity(intent);
                break;
        }
    }

}
