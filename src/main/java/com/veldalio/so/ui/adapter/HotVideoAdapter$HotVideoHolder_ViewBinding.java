/*
 * Looks up the ten views of a HotVideoAdapter row by id in the source view and assigns them to the
 * HotVideoHolder fields. unbind nulls those fields and the holder reference again.
 */
package com.veldalio.so.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldalio.so.R;

public class HotVideoAdapter$HotVideoHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which uses it to refuse a repeated call.
   */
  private HotVideoAdapter.HotVideoHolder holder;

  @UiThread
  public HotVideoAdapter$HotVideoHolder_ViewBinding(HotVideoAdapter.HotVideoHolder holder, View source) {
    this.holder = holder;
    holder.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    holder.imagePlay = Utils.findRequiredViewAsType(source, R.id.imagePlay, "field 'imagePlay'", ImageView.class);
    holder.imageLayout = Utils.findRequiredViewAsType(source, R.id.imageLayout, "field 'imageLayout'", RelativeLayout.class);
    holder.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    holder.mname = Utils.findRequiredViewAsType(source, R.id.mname, "field 'mname'", TextView.class);
    holder.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    holder.signTV = Utils.findRequiredViewAsType(source, R.id.signTV, "field 'signTV'", TextView.class);
    // The view with id "view" is taken as a plain View, so no type is checked for it.
    holder.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    // Field names differ from the ids here (mCloseItem for close_item, mPlayTime for play_time),
    // and the message text names the field, not the id.
    holder.mCloseItem = Utils.findRequiredViewAsType(source, R.id.close_item, "field 'mCloseItem'", ImageView.class);
    holder.mPlayTime = Utils.findRequiredViewAsType(source, R.id.play_time, "field 'mPlayTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotVideoAdapter.HotVideoHolder holder = this.holder;
    // A second unbind throws IllegalStateException instead of doing nothing.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.image = null;
    holder.imagePlay = null;
    holder.imageLayout = null;
    holder.title = null;
    holder.mname = null;
    holder.time = null;
    holder.signTV = null;
    holder.view = null;
    holder.mCloseItem = null;
    holder.mPlayTime = null;
  }
}
