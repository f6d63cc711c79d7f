/*
 * Fills list rows from a list of DianData, one row layout per entry. getView reuses a recycled row
 * through the DianViewHolder kept in its tag, writes the name, price, address and distance text,
 * and asks the MainActivity image cache manager to load the photo and rating images. The adapter
 * keeps the caller's list and reads it on every call, so list changes appear once the owner calls
 * notifyDataSetChanged.
 */
package com.veldalio.so.ui.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalio.so.R;
import com.veldalio.so.ui.component.MainActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * Adapter for DianData rows inflated from listitem_dian. The context must be a MainActivity,
 * because getView casts it to reach the image loader.
 */
public class DianAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's list is stored as given, so getCount and getItem always reflect its current
     * contents.
     */
    private List<DianData> mDianList;
    private LayoutInflater mInflater;

    private DisplayImageOptions options;

    public int getCount() {
        return mDianList.size();
    }


    public Object getItem(int position) {
        return mDianList.get(position);
    }


    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when entries are inserted or removed.
        return position;
    }

    public DianAdapter(Context context, List<DianData> dianList) {
        mContext = context;
        mDianList = dianList;
        mInflater = LayoutInflater.from(context);
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.adview1)
                .showImageOnFail(R.mipmap.adview1)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
    }

    public View getView(final int position, View convertView, final ViewGroup parent) {
        final DianViewHolder dianViewHolder;
        // A null convertView means a fresh row: inflate it and look up its six children once,
        // storing them in a holder in the tag; a recycled row skips the findViewById calls.
        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.listitem_dian, null);
            dianViewHolder = new DianViewHolder();
            dianViewHolder.photoView = ((ImageView) convertView.findViewById(R.id.photo));
            // The scale type is set only when the row is created, and recycled rows keep it.
            dianViewHolder.photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            dianViewHolder.nameView = ((TextView) convertView.findViewById(R.id.name));
            dianViewHolder.rateView = ((ImageView) convertView.findViewById(R.id.rate));
            dianViewHolder.priceView = ((TextView) convertView.findViewById(R.id.price));
            dianViewHolder.addressView = ((TextView) convertView.findViewById(R.id.address));
            dianViewHolder.distanceView = ((TextView) convertView.findViewById(R.id.distance));

            convertView.setTag(dianViewHolder);
        } else {
            dianViewHolder = (DianViewHolder) convertView.getTag();
        }

        dianViewHolder.nameView.setText(mDianList.get(position).name);
        // A price of "0" hides the price view. Both branches set the visibility because a recycled
        // row may still be GONE from an earlier entry. A null price throws NullPointerException
        // here.
        if (mDianList.get(position).price.equalsIgnoreCase("0")) {
            dianViewHolder.priceView.setVisibility(View.GONE);
        } else {
            dianViewHolder.priceView.setVisibility(View.VISIBLE);
        }
        // The price is the single argument to the dian_price format string, so the text is set
        // even when the view is hidden.
        dianViewHolder.priceView.setText(parent.getResources().getString(R.string.dian_price, new Object[]{mDianList.get(position).price}));
        dianViewHolder.addressView.setText(mDianList.get(position).address);
        // The distance is formatted the same way through dian_distance.
        dianViewHolder.distanceView.setText(parent.getResources().getString(R.string.dian_distance, new Object[]{mDianList.get(position).distance}));

        ((MainActivity) this.mContext).getImageCacheManager().loadImage(
                this.mDianList.get(position).photoUrl,
                dianViewHolder.photoView,
                R.mipmap.dian_photo_default,
                R.mipmap.dian_photo_default);

        ((MainActivity) this.mContext).getImageCacheManager().loadImage(
                this.mDianList.get(position).rateUrl,
                dianViewHolder.rateView,
                R.mipmap.dian_rate_default,
                R.mipmap.dian_rate_default);

        // Both image loads above cast mContext to MainActivity, so a different Context type fails
        // with ClassCastException. Each load passes one default drawable for both trailing
        // arguments.
        return convertView;
    }

    /**
     * Caches the six child views of one row so rebinding a recycled row needs no lookups.
     */
    public static class DianViewHolder {
        public TextView addressView;
        public TextView distanceView;
        public TextView nameView;
        public TextView priceView;
        public ImageView photoView;
        public ImageView rateView;
    }
}
