/*
 * Binds navigation entries to icon buttons and switches between a short list and a full list when
 * a "more" entry is tapped. The adapter starts on the short list. getView inflates a view or
 * reuses one through a tag holder, asks the MainActivity's image cache for the entry's picture,
 * and styles a transparent button with the entry's name and colour. Tapping an ordinary entry
 * reports the action and opens a screen. Tapping a "more" entry swaps the active list, loads its
 * other icon, clears the position-0 flag and asks for a redraw. The context must be a
 * MainActivity, because it is cast on every bind and click.
 */
package com.veldalio.so.ui.view;

import android.content.Context;
import android.content.Intent;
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
import com.veldalio.so.common.entity.appInit.NewColumnItem;
import com.veldalio.so.ui.component.CommonSearchResultActivity;
import com.veldalio.so.ui.component.MainActivity;
import com.veldalio.so.ui.component.VerticalListWebViewActivity;
import com.veldalio.so.utility.DisplayUtils;
import com.veldalio.so.utility.LogUtils;
import com.veldalio.so.utility.StringUtil;

import java.util.List;

public class NavAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The list shown now. It is only ever set to firstLineItems or allItems, never to a copy, so
     * getCount and getItem follow each swap.
     */
    private List<NewColumnItem> items;
    private List<NewColumnItem> firstLineItems;
    private List<NewColumnItem> allItems;
    /**
     * False while items is firstLineItems and true while it is allItems. It flips together with
     * items on each "more" tap.
     */
    private boolean isMoreItemsShow = false;
    /**
     * Set once position 0 has been bound. Later getView calls for position 0 that get back a view
     * already bound to that item return it as it is, so its image is not requested again. Cleared
     * whenever the list is switched.
     */
    private boolean isItemZeroLoaded = false;

    /**
     * Cached on each inflated view through its tag, so a reused view skips findViewById. boundItem
     * records which entry the view last showed and is compared by reference for position 0.
     */
    class ViewHolder {
        Button button;
        NewColumnItem boundItem;
    }

    /**
     * The adapter keeps the lists passed in and does not copy them. firstLineItems must be
     * non-null because getCount reads it straight away.
     */
    public NavAdapter(Context context, List<NewColumnItem> allItems, List<NewColumnItem> firstLineItems) {
        this.firstLineItems = firstLineItems;
        this.allItems = allItems;
        this.items = this.firstLineItems;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so ids are not stable across a list swap: position 3 names
        // a different entry once items changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflate = LayoutInflater.from(mContext);
            View v = inflate.inflate(R.layout.nav_item, null);
            holder.button = (Button) v.findViewById(R.id.nav_id);
            convertView = v;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Button button = holder.button;
        // Position 0 can be asked for several times per layout pass; a view already bound to it is returned as is.
        if (position == 0) {
            // The comparison is by reference. When both lists start with the same object, it is
            // the flag cleared on a "more" tap that forces position 0 to be bound again.
            if (isItemZeroLoaded && holder.boundItem == items.get(0))//防止itemAt0被加载多次
            {
                return convertView;
            }
            isItemZeroLoaded = true;
        }
        // Recorded before the image request, so a later call for position 0 can recognise this
        // view.
        holder.boundItem = items.get(position);
        LogUtils.i(LogUtils.netWatchTag, "begin request volum pos=" + position + " url->" + items.get(position).getPictureUrl());
        (((MainActivity) mContext).getImageCacheManager()).loadImage(items.get(position).getPictureUrl(), new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                if (response.getBitmap() != null) {
                    LogUtils.i(LogUtils.netWatchTag, "volum pos=" + position);
                    Drawable drawable = new BitmapDrawable(mContext.getResources(), response.getBitmap());
                    // setCompoundDrawables draws the drawable at its bounds, not at its intrinsic
                    // size, so the icon is a square of Dp2Px(23) on each side.
                    drawable.setBounds(0, 0, DisplayUtils.Dp2Px(mContext, 23), DisplayUtils.Dp2Px(mContext, 23));//必须设置图片大小，否则不显示
                    button.setCompoundDrawables(null, drawable, null, null);
                }


            }
        });
        holder.button.setBackgroundColor(Color.TRANSPARENT);
        holder.button.setText(items.get(position).getName());
        // Color.parseColor throws IllegalArgumentException for a string it does not know, so each
        // entry's colour must be a form it accepts, such as "#RRGGBB".
        holder.button.setTextColor(Color.parseColor(items.get(position).getColor()));
        // The unit is sp, the default for this overload.
        holder.button.setTextSize(12);

        // A new listener is set on every bind. It reads items at click time with the captured
        // position, so after a swap it reads from whichever list is active then.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!items.get(position).isMore()) {
                    ((MainActivity) mContext).uploadUserAction("home_menu_" + items.get(position).getName());
                    startURL(items.get(position));
                } else {
                    String imgURL;
                    // Example: with a short list of 4 and a full list of 10, the first "more" tap
                    // shows the down picture and sets items to the full list, so getCount becomes
                    // 10. The next tap restores the normal picture and the 4 entries.
                    if (!isMoreItemsShow) {
                        imgURL = items.get(position).getDownPictureUrl();
                        ((MainActivity) mContext).getImageCacheManager().loadImage(imgURL, new ImageLoader.ImageListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                            }

                            @Override
                            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                                if (response.getBitmap() != null) {
                                    LogUtils.i(LogUtils.netWatchTag, "volum pos=" + position);
                                    Drawable drawable = new BitmapDrawable(mContext.getResources(), response.getBitmap());
                                    drawable.setBounds(0, 0, DisplayUtils.Dp2Px(mContext, 23), DisplayUtils.Dp2Px(mContext, 23));
                                    button.setCompoundDrawables(null, drawable, null, null);//必须设置图片大小，否则不显示
                                }
                            }
                        });
                        isMoreItemsShow = true;
                        items = allItems;
                    } else {
                        imgURL = items.get(position).getPictureUrl();
                        ((MainActivity) mContext).getImageCacheManager().loadImage(imgURL, new ImageLoader.ImageListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                            }

                            @Override
                            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                                if (response.getBitmap() != null) {
                                    LogUtils.i(LogUtils.netWatchTag, "volum pos=" + position);
                                    Drawable drawable = new BitmapDrawable(mContext.getResources(), response.getBitmap());
                                    drawable.setBounds(0, 0, DisplayUtils.Dp2Px(mContext, 23), DisplayUtils.Dp2Px(mContext, 23));
                                    button.setCompoundDrawables(null, drawable, null, null);//必须设置图片大小，否则不显示
                                }
                            }
                        });
                        isMoreItemsShow = false;
                        items = firstLineItems;
                    }
                    // Cleared so that the first rebind after the swap binds position 0 again
                    // instead of returning early.
                    isItemZeroLoaded = false;
                    // Makes the hosting view call getCount and getView again over the new list.
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }

    /**
     * Chooses the target screen by whether the entry has a title that StringUtil does not treat as
     * empty. With a title, VerticalListWebViewActivity gets the link, the other search URL, the
     * placeholder and the title. Without one, CommonSearchResultActivity gets only the link.
     */
    private void startURL(NewColumnItem item) {
        String url = item.getLinkUrl();
        String otherSearchUrl = item.getSearchUrl();
        String title = item.getTitle();
        String placeholder = item.getPlaceHolder();
        Intent intent = new Intent();
        if (!StringUtil.isEmptyText(title)) {
            intent.setClass(mContext, VerticalListWebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("otherSearchUrl", otherSearchUrl);
            intent.putExtra("placeHolder", placeholder);
            intent.putExtra("title", title);
            mContext.startActivity(intent);
        } else {
            intent.setClass(mContext, CommonSearchResultActivity.class);
            intent.putExtra("url", url);
            mContext.startActivity(intent);
        }
    }
}
