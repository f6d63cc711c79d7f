/*
 * Renders a content item as an ImageView that ImageLoader fills with the animated GIF at the
 * item's value, with the news placeholder as its error image and no click handling.
 */
package com.veldalio.so.news;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.veldalio.so.R;
import com.veldalio.so.app.base.ImageLoader;

public class GifRenderer extends NewsItemRenderer {


    public GifRenderer(Context context) {
        super(context);
    }

    @Override
    public View render(ContentBean content) {
        ImageView imageView = new ImageView(context);
        ImageLoader.with(context).asGif().load(content.getValue()).error(R.mipmap.news_placeholder).into(imageView);
        return imageView;
    }
}
