/*
 * Connects a ViewHolderThreePic's annotated fields to the views of an inflated row and releases
 * them on unbind. The constructor finds each of the eight ids under the given view and stores it,
 * typed, on the holder; unbind clears the same eight fields.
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

public class ViewHolderThreePic_ViewBinding implements Unbinder {
  private ViewHolderThreePic holder;

  @UiThread
  public ViewHolderThreePic_ViewBinding(ViewHolderThreePic holder, View view) {
    this.holder = holder;

    // A missing id or a view of another class makes the lookup throw IllegalStateException,
    // quoting the field description.
    holder.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
    holder.image1 = Utils.findRequiredViewAsType(view, R.id.image1, "field 'image1'", ImageView.class);
    holder.image2 = Utils.findRequiredViewAsType(view, R.id.image2, "field 'image2'", ImageView.class);
    holder.image3 = Utils.findRequiredViewAsType(view, R.id.image3, "field 'image3'", ImageView.class);
    holder.signTV = Utils.findRequiredViewAsType(view, R.id.signTV, "field 'signTV'", TextView.class);
    holder.mname = Utils.findRequiredViewAsType(view, R.id.mname, "field 'mname'", TextView.class);
    holder.time = Utils.findRequiredViewAsType(view, R.id.time, "field 'time'", TextView.class);
    holder.mCloseIV = Utils.findRequiredViewAsType(view, R.id.close_item, "field 'mCloseIV'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolderThreePic holder = this.holder;
    // The holder is null only after an earlier unbind, so a second call throws instead of clearing
    // twice.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.title = null;
    holder.image1 = null;
    holder.image2 = null;
    holder.image3 = null;
    holder.signTV = null;
    holder.mname = null;
    holder.time = null;
    holder.mCloseIV = null;
  }
}
