/*
 * Content renderer variant whose renderContent builds no views and never calls the listener, so no
 * start or completion callback occurs.
 */
package com.veldalio.so.news;

import android.content.Context;

public class ListContentRenderer extends BaseContentRenderer {


    public ListContentRenderer(Context context, RenderListener listener) {
        super(context, listener);
    }

    @Override
    public void renderContent(NewsDetailEntity entity) {
        // Walks the content without rendering any of it.
        for (ContentBean bean : entity.getContent()) {
        }
    }
}
