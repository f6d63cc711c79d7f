/*
 * Binds NewsListActivity's five view fields to the views with the matching ids, and clears them
 * again on unbind. The one-argument constructor looks the views up in the activity window's decor
 * view. findRequiredViewAsType fails with a message naming the field when a view is missing or has
 * another type. unbind works once: a second call finds target already null and throws
 * IllegalStateException.
 */
package com.veldalio.so.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldalio.so.R;
import com.veldalio.so.ui.view.CustomActionBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class NewsListActivity_ViewBinding implements Unbinder {
    private NewsListActivity target;

    @UiThread
    public NewsListActivity_ViewBinding(NewsListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewsListActivity_ViewBinding(NewsListActivity target, View source) {
        this.target = target;

        target.bar = Utils.findRequiredViewAsType(source, R.id.newsListActionbar, "field 'bar'", CustomActionBar.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator1, "field 'mMagicIndicator'", MagicIndicator.class);
        target.moreBtn = Utils.findRequiredViewAsType(source, R.id.channel_more, "field 'moreBtn'", ImageView.class);
        target.new_channel_img = Utils.findRequiredViewAsType(source, R.id.new_channel_img, "field 'new_channel_img'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewsListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so any repeat call is detected by the check above.
        this.target = null;

        target.bar = null;
        target.mViewPager = null;
        target.mMagicIndicator = null;
        target.moreBtn = null;
        target.new_channel_img = null;
    }
}
