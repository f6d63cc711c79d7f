/*
 * Binds the annotated fields of AppColumnsActivity to views in its window and routes back-button
 * clicks to onViewClicked. unbind reverses this, so the activity no longer holds the views.
 */
package com.veldalio.so.ui.component;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldalio.so.R;

public class AppColumnsActivity_ViewBinding implements Unbinder {
  private AppColumnsActivity target;

  private View clickView;

  @UiThread
  public AppColumnsActivity_ViewBinding(AppColumnsActivity target) {
    // Uses the window's decor view as the root that the ids are searched under.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppColumnsActivity_ViewBinding(final AppColumnsActivity target, View source) {
    this.target = target;

    target.columnActionbar = Utils.findRequiredViewAsType(source, R.id.columnActionbar, "field 'columnActionbar'", RelativeLayout.class);
    target.columnRecycler = Utils.findRequiredViewAsType(source, R.id.columnRecycler, "field 'columnRecycler'", RecyclerView.class);
    // A required lookup throws if the id is missing, and the quoted text names the field and
    // method in the message.
    View clickLeftBtn = Utils.findRequiredView(source, R.id.leftBtn, "field 'leftBtn' and method 'onViewClicked'");
    target.leftBtn = Utils.castView(clickLeftBtn, R.id.leftBtn, "field 'leftBtn'", ImageButton.class);
    clickView = clickLeftBtn;
    // DebouncingOnClickListener suppresses rapid repeated clicks before they reach onViewClicked.
    clickLeftBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickLeftBtn) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppColumnsActivity target = this.target;
    // Calling unbind twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.columnActionbar = null;
    target.columnRecycler = null;
    target.leftBtn = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
