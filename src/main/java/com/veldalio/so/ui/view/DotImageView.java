/*
 * ImageView that, when created with layout attributes, sets the ad_white_dot drawable as its
 * background rather than its image content.
 */
package com.veldalio.so.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.veldalio.so.R;

public class DotImageView extends ImageView
{
    public DotImageView(Context context)
    {
        super(context);
    }

    public DotImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        setBackgroundResource(R.drawable.ad_white_dot);
    }
}
