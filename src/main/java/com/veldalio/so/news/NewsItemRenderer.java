/*
 * Base for objects that turn one ContentBean into a View through render. It holds the Context that
 * views are built with, plus optional click and long-click listeners that are stored through
 * setters for subclasses to read; VideoItemRenderer attaches its own click handler instead.
 */
package com.veldalio.so.news;

import android.content.Context;
import android.view.View;

public abstract class NewsItemRenderer {
    public Context context;

    public NewsItemRenderer(Context context) {
        this.context = context;
    }

    public abstract View render(ContentBean contentBean);

    protected View.OnClickListener onClickListener;
    protected View.OnLongClickListener longClickListener;

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public View.OnClickListener getOnClickListener() {
        return this.onClickListener;
    }

    public View.OnLongClickListener getLongClickListener() {
        return longClickListener;
    }

    public void setLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }
}
