/*
 * ButterKnife binding that finds the required otherWebView by id in the source view and assigns it
 * to the fragment; unbind clears that field and throws if it is called a second time.
 */
package com.veldalio.so.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldalio.so.R;

public class NewsWebChannelFragment_ViewBinding implements Unbinder {
  private NewsWebChannelFragment target;

  @UiThread
  public NewsWebChannelFragment_ViewBinding(NewsWebChannelFragment target, View source) {
    this.target = target;

    // Throws if the layout has no WebView under this id.
    target.otherWebView = Utils.findRequiredViewAsType(source, R.id.otherWebView, "field 'otherWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsWebChannelFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.otherWebView = null;
  }
}
