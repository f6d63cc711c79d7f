/*
 * Video player view built on StandardGSYVideoPlayer. It picks a landscape or normal layout from
 * the fullscreen flag. In fullscreen it chooses its own start-button icon per state; otherwise it
 * shows the share button only in state 6 and leaves the icon to the base class. init also sets a
 * fixed show type.
 */
package com.veldalio.so.ui.view.mediaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.veldalio.so.R;
import com.veldalio.so.news.NewsVideoActivity;
import com.mediaplayer.utils.GSYVideoType;
import com.mediaplayer.video.StandardGSYVideoPlayer;

public class MediaLayout extends StandardGSYVideoPlayer {
    private ImageView shareButton;

    public MediaLayout(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public MediaLayout(Context context) {
        super(context);
    }

    public MediaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Runs after base init. The show type is set through the GSYVideoType class rather than
        // this instance, and the texture view is re-laid out only if it already exists.
        this.applyShowType();
    }

    @Override
    public int getLayoutId() {
        return this.mIfCurrentIsFullscreen ? R.layout.video_land_layout : R.layout.video_normal_layout;
    }

    @Override
    public void updateStartImage() {
        if (this.mIfCurrentIsFullscreen) {
            ImageView imageView = (ImageView)this.mStartButton;
            // Only state 2 shows the pause icon; every other state shows the play icon.
            if (this.mCurrentState == 2) {
                imageView.setImageResource(R.mipmap.video_pause_pressed);
            } else if (this.mCurrentState == 7) {
                imageView.setImageResource(R.mipmap.video_play);
            } else if (this.mCurrentState == 6) {
                imageView.setImageResource(R.mipmap.video_play);
            } else {
                imageView.setImageResource(R.mipmap.video_play);
            }
        } else {
            if (mCurrentState == 6) {
                setShowShare(View.VISIBLE);
            } else {
                setShowShare(View.GONE);
            }
            super.updateStartImage();
        }

    }

    private void setShowShare(int isVisible){
        // Looked up again on each call; setOnclick uses this field, so it must run after this
        // method has run at least once.
        shareButton = (ImageView) (findViewById(R.id.video_share));
        shareButton.setVisibility(isVisible);
    }

    private void applyShowType() {
        GSYVideoType.setShowType(-4);
        if (this.mTextureView != null) {
            this.mTextureView.requestLayout();
        }

    }
    public void setOnclick( NewsVideoActivity.ShareClickListener shareClickListener){
        shareButton.setOnClickListener(shareClickListener);
    }
}
