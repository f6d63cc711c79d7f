/*
 * Renders a content item as a centred, full-width ImageView loaded from the item's value, tagged
 * with the bean and wired to the renderer's click and long-click listeners.
 */
package com.veldalio.so.news;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldalio.so.R;
import com.veldalio.so.app.base.ImageLoader;

public class ImageRenderer extends NewsItemRenderer {


    /**
     * Read once from the renderer's context and used to convert the 10 dp side margins; for
     * example, density 2.75 gives (int) 27.5 = 27 px.
     */
    private float density;

    public ImageRenderer(Context context) {
        super(context);

        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public View render(ContentBean content) {
        RelativeLayout.LayoutParams imageParam = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageParam.leftMargin = (int) (10 * density);
        imageParam.rightMargin = (int) (10 * density);

        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(imageParam);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        ImageLoader.with(context).load(content.getValue()).error(R.mipmap.news_placeholder).into(imageView);
        // The tag lets the shared listeners find which ContentBean was tapped.
        imageView.setTag(content);
        imageView.setOnClickListener(getOnClickListener());
        imageView.setOnLongClickListener(getLongClickListener());
        imageView.setTag(content);
        return imageView;
    }
}
