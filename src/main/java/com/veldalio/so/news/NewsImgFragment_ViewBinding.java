/*
 * Binds NewsImgFragment's image and caption fields to views under a root view; unbind clears both
 * fields and can run only once.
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

public class NewsImgFragment_ViewBinding implements Unbinder {
  private NewsImgFragment target;

  @UiThread
  public NewsImgFragment_ViewBinding(NewsImgFragment target, View source) {
    this.target = target;

    // Both lookups are required and throw when the id is missing or the view has another type.
    target.detailImg = Utils.findRequiredViewAsType(source, R.id.detailImg, "field 'detailImg'", ImageView.class);
    target.descripTv = Utils.findRequiredViewAsType(source, R.id.descripTv, "field 'descripTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsImgFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailImg = null;
    target.descripTv = null;
  }
}
