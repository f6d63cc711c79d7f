/*
 * Abstract base for renderers that turn a NewsDetailEntity into views, keeping the Context and the
 * RenderListener that receives each result.
 */
package com.veldalio.so.news;

import android.content.Context;

public abstract class BaseContentRenderer {

    protected Context context;

    protected RenderListener listener;

    public BaseContentRenderer(Context context, RenderListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public abstract void renderContent(NewsDetailEntity entity);

}
