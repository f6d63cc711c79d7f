/*
 * Renders every ContentBean of an entity through the factory's shared per-type renderers and
 * streams the resulting views to the listener.
 */
package com.veldalio.so.news;

import android.content.Context;
import android.view.View;

public class ContentRenderer extends BaseContentRenderer {


    public ContentRenderer(Context context, RenderListener listener) {
        super(context, listener);
    }

    /**
     * Sets the listener on the cached image renderer, so it applies to every image view rendered
     * afterwards.
     */
    public void setImgOnClickListener(View.OnClickListener listener) {
        NewsItemRenderer render = RenderFactory.factoryRender(context, "image");
        render.setOnClickListener(listener);
    }

    @Override
    public void renderContent(NewsDetailEntity entity) {
        if (listener != null) {
            listener.onRenderStart();

            for (ContentBean bean : entity.getContent()) {
                // An unknown type throws from the factory, which ends the loop before
                // onRenderCompleted.
                View view = RenderFactory.factoryRender(context, bean.getType()).render(bean);
                if (view != null)
                    listener.onRendered(view);
            }

            listener.onRenderCompleted();
        }
    }
}
