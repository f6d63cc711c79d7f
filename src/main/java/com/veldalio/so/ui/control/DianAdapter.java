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
    private List<DianData> mDianList;
    private LayoutInflater mInflater;

    private DisplayImageOptions options;

    public int getCount() {
        return mDianList.size();
    }


    public Object getItem(int paramInt) {
        return mDianList.get(paramInt);
    }


    public long getItemId(int paramInt) {
        return paramInt;
    }

    public DianAdapter(Context paramContext, List<DianData> paramList) {
        mContext = paramContext;
        // The caller's list is kept by reference, so changes to it show up after
        // notifyDataSetChanged.
        mDianList = paramList;
        mInflater = LayoutInflater.from(paramContext);
        // Empty or failed URIs fall back to adview1. RGB_565 uses 2 bytes per pixel instead of 4,
        // so a 100x100 image takes 20,000 bytes.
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

    public View getView(final int paramInt, View paramView, final ViewGroup paramViewGroup) {
        final DianViewHolder dianViewHolder;
        if (paramView == null) {
            paramView = this.mInflater.inflate(R.layout.listitem_dian, null);
            dianViewHolder = new DianViewHolder();
            dianViewHolder.photoView = ((ImageView) paramView.findViewById(R.id.photo));
            dianViewHolder.photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            dianViewHolder.nameView = ((TextView) paramView.findViewById(R.id.name));
            dianViewHolder.rateView = ((ImageView) paramView.findViewById(R.id.rate));
            dianViewHolder.priceView = ((TextView) paramView.findViewById(R.id.price));
            dianViewHolder.addressView = ((TextView) paramView.findViewById(R.id.address));
            dianViewHolder.distanceView = ((TextView) paramView.findViewById(R.id.distance));

            // Stores the holder on the row so a recycled row skips the findViewById lookups.
            paramView.setTag(dianViewHolder);
        } else {
            dianViewHolder = (DianViewHolder) paramView.getTag();
        }

        dianViewHolder.nameView.setText(mDianList.get(paramInt).name);
        // Both branches are needed because a recycled row keeps the visibility of its last item.
        // This throws if price is null.
        if (mDianList.get(paramInt).price.equalsIgnoreCase("0")) {
            dianViewHolder.priceView.setVisibility(View.GONE);
        } else {
            dianViewHolder.priceView.setVisibility(View.VISIBLE);
        }
        // The text is set even when the view is hidden, so no stale price stays behind.
        dianViewHolder.priceView.setText(paramViewGroup.getResources().getString(R.string.dian_price, new Object[]{mDianList.get(paramInt).price}));
        dianViewHolder.addressView.setText(mDianList.get(paramInt).address);
        dianViewHolder.distanceView.setText(paramViewGroup.getResources().getString(R.string.dian_distance, new Object[]{mDianList.get(paramInt).distance}));

        ((MainActivity) this.mContext).getImageCacheManager().loadImage(
                ((DianData) this.mDianList.get(paramInt)).photoUrl,
                dianViewHolder.photoView,
                R.mipmap.dian_photo_default,
                R.mipmap.dian_photo_default);

        ((MainActivity) this.mContext).getImageCacheManager().loadImage(
                ((DianData) this.mDianList.get(paramInt)).rateUrl,
                dianViewHolder.rateView,
                R.mipmap.dian_rate_default,
                R.mipmap.dian_rate_default);

        return paramView;
    }

    /**
     * Caches one row's child views and is stored as that row's tag.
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
