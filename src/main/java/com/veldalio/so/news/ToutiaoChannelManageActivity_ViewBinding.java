/*
 * Connects the four @BindView fields of ToutiaoChannelManageActivity to their views. The
 * constructor finds each view in the given source view, and unbind clears them again. The binding
 * keeps the activity in target until unbind, which may be called at most once.
 */
package com.veldalio.so.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldalio.so.R;
import com.veldalio.so.module.channel.view.ScrollRecycleView;
import com.veldalio.so.ui.view.CustomActionBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binds four views of ToutiaoChannelManageActivity onto its fields and releases them in unbind.
 */
public class ToutiaoChannelManageActivity_ViewBinding<T extends ToutiaoChannelManageActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ToutiaoChannelManageActivity_ViewBinding(T target, View source) {
    // Kept so unbind can reach the same fields later.
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // appears in that error.
    target.otherListView = Utils.findRequiredViewAsType(source, R.id.other_channels, "field 'otherListView'", ScrollRecycleView.class);
    target.userRecycleView = Utils.findRequiredViewAsType(source, R.id.userGridView, "field 'userRecycleView'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'titleBar'", CustomActionBar.class);
    target.tabIndicator = Utils.findRequiredViewAsType(source, R.id.tab_indicator, "field 'tabIndicator'", MagicIndicator.class);
  }

  /**
   * Runs only once; a second call throws. The fields are nulled, so the activity keeps no view
   * references after unbinding.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks bindings that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.otherListView = null;
    target.userRecycleView = null;
    target.titleBar = null;
    target.tabIndicator = null;

    // Dropping the reference lets the activity be collected even if this binding object is still
    // held.
    this.target = null;
  }
}
