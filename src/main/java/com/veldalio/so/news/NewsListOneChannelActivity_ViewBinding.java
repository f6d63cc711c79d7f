/*
 * Binds NewsListOneChannelActivity's toolbar and container fields by id, by default from the
 * window's decor view, and sets them back to null on unbind. A missing or mistyped view makes
 * construction fail with a message naming the field. A second unbind throws IllegalStateException
 * because the first call already cleared target.
 */
package com.veldalio.so.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldalio.so.R;
import com.veldalio.so.ui.view.CustomActionBar;

public class NewsListOneChannelActivity_ViewBinding implements Unbinder {
    private NewsListOneChannelActivity target;

    @UiThread
    public NewsListOneChannelActivity_ViewBinding(NewsListOneChannelActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewsListOneChannelActivity_ViewBinding(NewsListOneChannelActivity target, View source) {
        this.target = target;

        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", CustomActionBar.class);
        target.mContainLayout = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewsListOneChannelActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolBar = null;
        target.mContainLayout = null;
    }
}
