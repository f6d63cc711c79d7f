/*
 * Feeds the overflow channels of the navigation bar into a grid. Each NewColumItem becomes a
 * transparent button with its name and color, plus a 23dp top icon loaded through the MainActivity
 * image cache. A tap opens the item's link in one of two activities, chosen by whether the item
 * has a title. The adapter keeps the list it is given rather than a copy, and the context must be
 * a MainActivity.
 */
package com.veldalio.so.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.veldalio.so.R;
import com.veldalio.so.model.NewColumItem;
import com.veldalio.so.ui.CommonSearchResultActivity;
import com.veldalio.so.ui.MainActivity;
import com.veldalio.so.ui.VerticalListWebViewActivity;
import com.veldalio.utility.DebugUtil;
import com.veldalio.utility.DisplayUtil;
import com.veldalio.utility.ValidityCheckUtil;

import java.util.List;

public class NavAdapter extends BaseAdapter {
    private Context mContext;
    private List<NewColumItem> moreItems;

    public NavAdapter(Context mContext,List<NewColumItem> datasets){
        moreItems=datasets;
        this.mContext=mContext;
    }
    @Override
    public int getCount() {
        // Reads the caller's list directly; NavView passes a subList view of its own items.
        return moreItems.size();
    }

    @Override
    public Object getItem(int position) {
        return moreItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates nav_more once per row and caches its button in a holder on the view tag, so
        // recycled rows skip findViewById.
        if (convertView==null) {
            viewHolder=new ViewHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.nav_more, null);
            viewHolder.moreButton=(Button)convertView.findViewById(R.id.nav_id);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder) convertView.getTag();
        }

        // Held in a final local so the asynchronous listener below sets the icon on the button
        // this call bound.
        final Button more=viewHolder.moreButton;

        ((MainActivity) mContext).getImageCacheManager().loadImage(moreItems.get(position).getPictureUrl(), new ImageLoader.ImageListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {

            }

            @Override
            public void onResponse(ImageLoader.ImageContainer imageContainer, boolean arg1) {

                // do something scale image
                Bitmap bmp = imageContainer.getBitmap();
                if (bmp != null) {
                    DebugUtil.i(DebugUtil.TAG_VELDALIO, "bitmap height=" + bmp.getHeight());
                    Drawable drawable = new BitmapDrawable(mContext.getResources(),imageContainer.getBitmap());
                    DebugUtil.i(DebugUtil.TAG_VELDALIO, "drawable height=" + drawable.getBounds().height());
                    // setCompoundDrawables draws with the drawable's own bounds, so the 23dp
                    // square bounds must be set before the call or the icon has no size.
                    drawable.setBounds(0, 0, DisplayUtil.Dp2Px(mContext,23), DisplayUtil.Dp2Px(mContext,23));
                    more.setCompoundDrawables(null, drawable, null, null);
                }
            }
        });
        // 设置按钮的背景颜色
        viewHolder.moreButton.setBackgroundColor(Color.TRANSPARENT);
        // 设置按钮的文字和文字颜色
        viewHolder.moreButton.setText(moreItems.get(position).getName());
        // The item color must be a string Color.parseColor accepts, such as "#RRGGBB"; otherwise
        // it throws IllegalArgumentException while binding the row.
        viewHolder.moreButton.setTextColor(Color.parseColor(moreItems.get(position).getColor()));

        // 设置按钮的文字大小
        viewHolder.moreButton.setTextSize(12);

        // 设置按钮的监听事件
        viewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time; rebinding a recycled row installs a new
                // listener for its new item.
                startURL(moreItems.get(position));
            }
        });
        return convertView;
    }
    /**
     * A title that ValidityCheckUtil treats as non-empty sends url, search url, placeholder and
     * title to VerticalListWebViewActivity; otherwise only the url goes to
     * CommonSearchResultActivity.
     */
    private void startURL(NewColumItem newColumItem) {

        String url = newColumItem.getLinkUrl();
        String title=newColumItem.getTitle();
        String otherSearchUrl=newColumItem.getSearchUrl();
        String placeHolder=newColumItem.getPlaceHolder();
        Intent intent = new Intent();

        if (!ValidityCheckUtil.isEmptyText(title)) {
            intent.setClass(mContext, VerticalListWebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("otherSearchUrl",otherSearchUrl);
            intent.putExtra("placeHolder",placeHolder);
            intent.putExtra("title", title);
            mContext.startActivity(intent);
        } else {
            intent.setClass(mContext, CommonSearchResultActivity.class);
            intent.putExtra("url", url);
            mContext.startActivity(intent);
        }

    }
    /**
     * Caches the single button of the nav_more row layout.
     */
    class ViewHolder{
        Button moreButton;
    }
}
