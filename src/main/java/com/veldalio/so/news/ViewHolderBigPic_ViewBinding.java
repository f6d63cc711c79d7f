/*
 * Assigns each of ViewHolderBigPic's eleven view fields from a row's root view, and sets each one
 * to null again on unbind. The only constructor takes the root explicitly, so the caller passes
 * the item view. A second unbind throws, because the stored holder is cleared on the first call.
 */
package com.veldalio.so.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldalio.so.R;

public class ViewHolderBigPic_ViewBinding implements Unbinder {
  private ViewHolderBigPic holder;

  @UiThread
  public ViewHolderBigPic_ViewBinding(ViewHolderBigPic holder, View source) {
    this.holder = holder;

    // A missing id or a view of the wrong class throws, so the row layout must contain all eleven
    // ids.
    holder.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    holder.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    holder.palyImg = Utils.findRequiredViewAsType(source, R.id.palyImg, "field 'palyImg'", ImageView.class);
    holder.signTV = Utils.findRequiredViewAsType(source, R.id.signTV, "field 'signTV'", TextView.class);
    holder.mname = Utils.findRequiredViewAsType(source, R.id.mname, "field 'mname'", TextView.class);
    holder.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    holder.mPlayTime = Utils.findRequiredViewAsType(source, R.id.play_time, "field 'mPlayTime'", TextView.class);
    // mCloseIV has to be set here, because the holder's constructor hides it right after binding.
    holder.mCloseIV = Utils.findRequiredViewAsType(source, R.id.close_item, "field 'mCloseIV'", ImageView.class);
    holder.mTuji = Utils.findRequiredViewAsType(source, R.id.tuji_numer, "field 'mTuji'", TextView.class);
    holder.tuji = Utils.findRequiredViewAsType(source, R.id.tuji, "field 'tuji'", ImageView.class);
    holder.mLLTuji = Utils.findRequiredViewAsType(source, R.id.ll_tuji, "field 'mLLTuji'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolderBigPic target = this.holder;
    // The holder is set to null below, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    // Nulling the fields releases the row's views from the holder.
    target.title = null;
    target.image = null;
    target.palyImg = null;
    target.signTV = null;
    target.mname = null;
    target.time = null;
    target.mPlayTime = null;
    target.mCloseIV = null;
    target.mTuji = null;
    target.tuji = null;
    target.mLLTuji = null;
  }
}
