/*
 * Lists video news items with a title, source name, relative time, duration and a single picture,
 * and marks titles already read. onCreateViewHolder inflates the row and records the parent's
 * context in mContext. HotVideoHolder binds the views and hides the play and close icons once per
 * created holder. onBindViewHolder passes the item from the inherited mList to bindItem. A tap
 * colours the title as read and records the id in readState, and it forwards the item to the
 * inherited listener only after setOnClickEnabled(true).
 */
package com.veldalio.so.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.veldalio.so.R;
import com.veldalio.so.app.SoAPP;
import com.veldalio.so.app.base.BaseApplication;
import com.veldalio.so.app.base.BaseRecyclerAdapter;
import com.veldalio.so.app.base.ImageLoader;
import com.veldalio.so.news.ListItem;
import com.veldalio.so.utility.Utils;

public class HotVideoAdapter extends BaseRecyclerAdapter<ListItem> {

    private Context mContext;
    /**
     * Defaults to false, so taps update read state but reach the listener only after
     * setOnClickEnabled(true).
     */
    private boolean clickEnabled;

    /**
     * Read-state store obtained under the key "news_list" once per adapter; already() and put()
     * are keyed by item id.
     */
    private BaseApplication.ReadState readState = SoAPP.getReadState("news_list");

    public HotVideoAdapter() {
        super(null);
    }

    @Override
    public HotVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // mContext is set here, not in the constructor, so bindItem depends on onCreateViewHolder
        // having run first, as RecyclerView does before binding any holder.
        mContext = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_one_pic, null, false);
        return new HotVideoHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ListItem item = mList.get(position);
        if (holder instanceof HotVideoHolder) {
            bindItem((HotVideoHolder) holder, item);
        }
    }

    class HotVideoHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.imagePlay)
        ImageView imagePlay;
        @BindView(R.id.imageLayout)
        RelativeLayout imageLayout;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.mname)
        TextView mname;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.signTV)
        TextView signTV;
        @BindView(R.id.view)
        View view;
        @BindView(R.id.close_item)
        ImageView mCloseItem;
        @BindView(R.id.play_time)
        TextView mPlayTime;

        public HotVideoHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // These are hidden once per holder and bindItem never shows them, so they stay gone on
            // every reuse.
            this.imagePlay.setVisibility(View.GONE);
            mCloseItem.setVisibility(View.GONE);
            // The cast requires mname's parent in list_item_one_pic to be a RelativeLayout; its
            // left margin is set to zero.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mname.getLayoutParams();
            layoutParams.leftMargin = 0;
            mname.setLayoutParams(layoutParams);
        }
    }

    private void bindItem(final HotVideoHolder holder, final ListItem item) {
        holder.title.setText(item.getTitle());
        // Items without an id keep whatever title colour the recycled holder last had.
        if (item.getId() != null) {
            if (readState.already(item.getId())) {
                holder.title.setTextColor(mContext.getResources().getColor(R.color.pressed_title_color));
            } else {
                holder.title.setTextColor(mContext.getResources().getColor(R.color.black));
            }
        }
        holder.mname.setText(item.getMname());
        // The time view is hidden when the value is empty; otherwise Utils.diffDate produces the
        // displayed text.
        if (TextUtils.isEmpty(item.getTime())) {
            holder.time.setVisibility(View.GONE);
        } else {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(Utils.diffDate(item.getTime()));
        }
        if (!TextUtils.isEmpty(item.getSign())) {
            holder.signTV.setVisibility(View.GONE);
            holder.signTV.setText(item.getSign());
        } else {
            holder.signTV.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getDuration())) {
            holder.mPlayTime.setVisibility(View.VISIBLE);
            // The duration string is parsed as an int and passed to Utils.secToTime for display.
            holder.mPlayTime.setText(Utils.secToTime(Integer.parseInt(item.getDuration())));
        } else {
            holder.mPlayTime.setVisibility(View.GONE);
        }
        // Only the first entry of the picture list is loaded. DATA caches the fetched source data
        // on disk.
        ImageLoader.with(mContext).load(item.getPictureList().get(0))
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.mipmap.news_placeholder)
                .error(R.mipmap.news_placeholder)
                .into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The colour change and readState.put happen on every tap, even while clicks are
                // disabled or no listener is set.
                holder.title.setTextColor(mContext.getResources().getColor(R.color.pressed_title_color));
                readState.put(item.getId());
                if (onItemClickListener != null && clickEnabled) {
                    onItemClickListener.onItemRecyclerClick(item);
                }
            }
        });
    }

    @Override
    public void setOnItemClickListener(ItemRecyclerClickListener onItemClickListener) {
        super.setOnItemClickListener(onItemClickListener);
    }

    public void setOnClickEnabled(boolean enabled) {
        this.clickEnabled = enabled;
    }
}
