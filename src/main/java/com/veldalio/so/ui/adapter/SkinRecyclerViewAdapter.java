/*
 * Lists selectable skin styles, each with a preview image and a name, and reports a tap on the
 * state label to the inherited click listener. onCreateViewHolder inflates list_item_skin and
 * SkinItemViewHolder binds its views via ButterKnife. onBindViewHolder then takes the style from
 * mList and hands it to bindItem.
 */
package com.veldalio.so.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.veldalio.so.R;
import com.veldalio.so.app.base.BaseRecyclerAdapter;
import com.veldalio.so.app.base.ImageLoader;
import com.veldalio.so.common.entity.SkinStyleItem;

import java.util.List;

public class SkinRecyclerViewAdapter extends BaseRecyclerAdapter<SkinStyleItem.StylesBean> {

    private Context mContext;
    private List<SkinStyleItem.StylesBean> skins;

    public SkinRecyclerViewAdapter(Context context, List<SkinStyleItem.StylesBean> skins) {
        // null goes to the base class, and mList is then replaced with the given list, so rows are
        // read from that list.
        super(null);
        this.mContext = context;
        this.mList = skins;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the constructor's context with the parent's context.
        mContext = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_skin, null, false);
        return new SkinItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SkinStyleItem.StylesBean skin = mList.get(position);
        if (holder instanceof SkinItemViewHolder) {
            bindItem((SkinItemViewHolder) holder, skin);
        }
    }

    class SkinItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.skinImg)
        ImageView skinImg;
        @BindView(R.id.stateTv)
        TextView stateTv;
        @BindView(R.id.styleNameTv)
        TextView styleNameTv;

        public SkinItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    private void bindItem(SkinItemViewHolder holder, final SkinStyleItem.StylesBean skin) {
        holder.styleNameTv.setText(skin.getSkinname());

        ImageLoader.with(mContext).load(skin.getUrl()).diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.mipmap.news_placeholder)
                .error(R.mipmap.news_placeholder)
                .into(holder.skinImg);

        // Only stateTv reacts to taps; bindItem sets no click handler for the rest of the row.
        holder.stateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap is ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemRecyclerClick(skin);
                }
            }
        });
    }

    @Override
    public void setOnItemClickListener(ItemRecyclerClickListener onItemClickListener) {
        super.setOnItemClickListener(onItemClickListener);
    }

}
