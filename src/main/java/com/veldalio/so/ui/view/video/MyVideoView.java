/*
 * Makes the video surface take exactly the size its parent offers instead of keeping the video's
 * own aspect ratio.
 */
package com.veldalio.so.ui.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MyVideoView extends VideoView {

    public MyVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // getDefaultSize with a 0 fallback yields the spec size for AT_MOST and EXACTLY and 0 for
        // UNSPECIFIED; the holder's fixed size matches, so the picture stretches to these bounds.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        getHolder().setFixedSize(width, height);
        setMeasuredDimension(width, height);
    }
}
