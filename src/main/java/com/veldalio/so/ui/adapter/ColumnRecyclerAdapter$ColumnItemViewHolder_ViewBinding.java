/*
 * Wires and releases the three views of a ColumnRecyclerAdapter row holder. The constructor looks
 * each view up by id in the source view and stores it in the holder, and unbind clears those
 * fields again.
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

public class ColumnRecyclerAdapter$ColumnItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private ColumnRecyclerAdapter.ColumnItemViewHolder holder;

  @UiThread
  public ColumnRecyclerAdapter$ColumnItemViewHolder_ViewBinding(ColumnRecyclerAdapter.ColumnItemViewHolder holder,
      View source) {
    this.holder = holder;
    // findRequiredViewAsType fails when the id is missing or has another view type, and the quoted
    // field name appears in that error.
    holder.columnImg = Utils.findRequiredViewAsType(source, R.id.columnImg, "field 'columnImg'", ImageView.class);
    holder.columnTv = Utils.findRequiredViewAsType(source, R.id.columnTv, "field 'columnTv'", TextView.class);
    holder.columnRl = Utils.findRequiredViewAsType(source, R.id.columnRl, "field 'columnRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColumnRecyclerAdapter.ColumnItemViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.columnImg = null;
    holder.columnTv = null;
    holder.columnRl = null;
  }
}
