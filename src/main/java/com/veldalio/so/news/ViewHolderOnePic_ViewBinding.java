/*
 * Binds the views of a one-picture news row to a ViewHolderOnePic and later releases them. The
 * constructor resolves eleven ids inside the item view and assigns them to the holder; unbind
 * nulls each of those fields and the stored holder, so only the first call succeeds.
 */
package com.veldalio.so.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldalio.so.R;

public class ViewHolderOnePic_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null so a repeated call is detected.
   */
  private ViewHolderOnePic holder;

  @UiThread
  public ViewHolderOnePic_ViewBinding(ViewHolderOnePic holder, View view) {
    this.holder = holder;

    // Each lookup throws IllegalStateException, naming the field, if the layout lacks the id or
    // the view has another type.
    holder.image = Utils.findRequiredViewAsType(view, R.id.image, "field 'image'", ImageView.class);
    holder.imagePlay = Utils.findRequiredViewAsType(view, R.id.imagePlay, "field 'imagePlay'", ImageView.class);
    holder.mPlayTime = Utils.findRequiredViewAsType(view, R.id.play_time, "field 'mPlayTime'", TextView.class);
    holder.imageLayout = Utils.findRequiredViewAsType(view, R.id.imageLayout, "field 'imageLayout'", RelativeLayout.class);
    holder.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
    holder.signTV = Utils.findRequiredViewAsType(view, R.id.signTV, "field 'signTV'", TextView.class);
    holder.mname = Utils.findRequiredViewAsType(view, R.id.mname, "field 'mname'", TextView.class);
    holder.time = Utils.findRequiredViewAsType(view, R.id.time, "field 'time'", TextView.class);
    holder.mCloseIV = Utils.findRequiredViewAsType(view, R.id.close_item, "field 'mCloseIV'", ImageView.class);
    holder.itemFunction = Utils.findRequiredViewAsType(view, R.id.item_function, "field 'itemFunction'", LinearLayout.class);
    // A plain View with no type check, unlike the other lookups.
    holder.view = Utils.findRequiredView(view, R.id.view, "field 'view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // @CallSuper means an overriding unbind must call this one so the fields still get cleared.
    ViewHolderOnePic holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.image = null;
    holder.imagePlay = null;
    holder.mPlayTime = null;
    holder.imageLayout = null;
    holder.title = null;
    holder.signTV = null;
    holder.mname = null;
    holder.time = null;
    holder.mCloseIV = null;
    holder.itemFunction = null;
    holder.view = null;
  }
}
