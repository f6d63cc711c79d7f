/*
 * Keeps direct references to the views of one video row. They are looked up once in the
 * constructor, from the layout passed to the base class, so binding can set text, images and
 * visibility without searching the view tree again. Each cast assumes the layout declares that id
 * with the matching widget type.
 */
package com.veldalio.so.ui.video.adapter;

import android.support.annotation.LayoutRes;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalio.so.R;
import com.veldalio.so.ui.adapter.citylist.BaseViewHolder;

public class VideoListViewHolder extends BaseViewHolder {

    public TextView timeTextView;
    public TextView titleTextView;
    public ImageView videoImage;
    public ImageView playIcon;
    public TextView fromTextView;
    public RelativeLayout itemLayout;
    public TextView mPlayTime;

    public VideoListViewHolder(ViewGroup parent, @LayoutRes int layoutId) {
        super(parent, layoutId);
        timeTextView = (TextView) findView(R.id.time_tv);
        titleTextView = (TextView) findView(R.id.title_tv);
        videoImage = (ImageView) findView(R.id.video_image);
        playIcon = (ImageView) findView(R.id.video_play);
        fromTextView = (TextView) findView(R.id.from_tv);
        itemLayout = (RelativeLayout) findView(R.id.rl_video);
        mPlayTime = (TextView) findView(R.id.play_time);
    }
}
