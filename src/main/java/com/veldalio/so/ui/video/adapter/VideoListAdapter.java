/*
 * Shows a list of ListItem entries as video rows. The base adapter calls newViewHolder and
 * bindItem, which pass the work to newVideoViewHolder and bindVideoItem; subclasses can override
 * those two. Each row shows a title, a picture loaded by Glide, a source name, a time and an
 * optional duration label. A tap on the row is passed, with its position, to the listener set by
 * setItemClickListener.
 */
package com.veldalio.so.ui.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.veldalio.so.R;
import com.veldalio.so.news.ListItem;
import com.veldalio.so.ui.adapter.ItemRecyclerClickListener;
import com.veldalio.so.ui.adapter.citylist.BaseViewHolder;
import com.veldalio.so.ui.adapter.citylist.ViewHolderAdapter;
import com.veldalio.so.utility.Utils;

public class VideoListAdapter extends ViewHolderAdapter<ListItem, BaseViewHolder> {
    private ItemRecyclerClickListener.ItemClickListener clickListener;

    @Override
    protected void bindItem(BaseViewHolder holder, int position) {
        // The cast holds because newViewHolder returns whatever newVideoViewHolder builds, and
        // that method is typed to return a VideoListViewHolder.
        VideoListViewHolder videoListViewHolder = (VideoListViewHolder) holder;
        bindVideoItem(videoListViewHolder, position);
    }

    @Override
    protected BaseViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return newVideoViewHolder(parent, viewType);
    }

    public VideoListAdapter(Context context) {
        super(context);
    }

    /**
     * 创建VideoViewholder
     */
    protected VideoListViewHolder newVideoViewHolder(ViewGroup parent, int viewType) {
        return new VideoListViewHolder(parent, R.layout.item_list_video);
    }

    /**
     * 绑定VideoViewholder
     */
    protected void bindVideoItem(final VideoListViewHolder holder, final int position) {
        holder.titleTextView.setText(items.get(position).getTitle());
        Glide.with(mContext).load(items.get(position).getPicture()).into(holder.videoImage);
        holder.fromTextView.setText(items.get(position).getMname());
        holder.timeTextView.setText(items.get(position).getTime());
        // The position is captured at bind time, and clickListener is read only when the tap
        // happens. setItemClickListener must have run by then, because the field is used without a
        // null check.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onItemClickListener(position, view);
            }
        });
        if (!TextUtils.isEmpty((items.get(position).getDuration())))
        {
            // When the duration is empty, the label is hidden on this row.
            holder.mPlayTime.setVisibility(View.VISIBLE);
            // The duration text is parsed with Integer.parseInt and then formatted by
            // Utils.secToTime. Text that is not a number makes parseInt throw
            // NumberFormatException during binding.
            holder.mPlayTime.setText(Utils.secToTime(Integer.parseInt(items.get(position).getDuration())));
        }
        else
        {
            // GONE is set explicitly because a recycled holder may still show the label from an
            // earlier row that had a duration.
            holder.mPlayTime.setVisibility(View.GONE);
        }
    }

    /**
     * 设置点击的Listener
     */
    public void setItemClickListener(ItemRecyclerClickListener.ItemClickListener clickListener) {
        // The listener is kept for every row bound after this call, and for rows bound earlier,
        // because each row's click handler reads this field only when the row is tapped.
        this.clickListener = clickListener;
    }

}
