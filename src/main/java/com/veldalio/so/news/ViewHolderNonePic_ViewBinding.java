/*
 * Fills a ViewHolderNonePic's view fields from an item layout and clears them again. The
 * constructor looks up each id inside the given view, checks its type and stores it on the holder;
 * unbind nulls those fields and drops the holder, so it can run only once.
 */
package com.veldalio.so.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldalio.so.R;

public class ViewHolderNonePic_ViewBinding implements Unbinder {
  private ViewHolderNonePic holder;

  @UiThread
  public ViewHolderNonePic_ViewBinding(ViewHolderNonePic holder, View view) {
    this.holder = holder;

    // Utils throws IllegalStateException, naming the field from the description string, if an id
    // is missing or has the wrong type.
    holder.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
    holder.describe = Utils.findRequiredViewAsType(view, R.id.describe, "field 'describe'", TextView.class);
    holder.signTV = Utils.findRequiredViewAsType(view, R.id.signTV, "field 'signTV'", TextView.class);
    holder.mname = Utils.findRequiredViewAsType(view, R.id.mname, "field 'mname'", TextView.class);
    holder.time = Utils.findRequiredViewAsType(view, R.id.time, "field 'time'", TextView.class);
    holder.mCloseIV = Utils.findRequiredViewAsType(view, R.id.close_item, "field 'mCloseIV'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolderNonePic holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.title = null;
    holder.describe = null;
    holder.signTV = null;
    holder.mname = null;
    holder.time = null;
    holder.mCloseIV = null;
  }
}
