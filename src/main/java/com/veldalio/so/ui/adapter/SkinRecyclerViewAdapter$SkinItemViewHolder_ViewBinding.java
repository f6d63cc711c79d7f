/*
 * Binds the image and the two text views of a SkinRecyclerViewAdapter row by id from the source
 * view into its SkinItemViewHolder. unbind clears them along with the stored holder reference.
 */
package com.veldalio.so.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldalio.so.R;

public class SkinRecyclerViewAdapter$SkinItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and a second unbind then throws IllegalStateException.
   */
  private SkinRecyclerViewAdapter.SkinItemViewHolder holder;

  @UiThread
  public SkinRecyclerViewAdapter$SkinItemViewHolder_ViewBinding(SkinRecyclerViewAdapter.SkinItemViewHolder holder,
      View source) {
    this.holder = holder;
    holder.skinImg = Utils.findRequiredViewAsType(source, R.id.skinImg, "field 'skinImg'", ImageView.class);
    holder.stateTv = Utils.findRequiredViewAsType(source, R.id.stateTv, "field 'stateTv'", TextView.class);
    holder.styleNameTv = Utils.findRequiredViewAsType(source, R.id.styleNameTv, "field 'styleNameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SkinRecyclerViewAdapter.SkinItemViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.skinImg = null;
    holder.stateTv = null;
    holder.styleNameTv = null;
  }
}
