/*
 * Wires the views of a VerticalDetailActivity's layout into eight of its fields, and clears them
 * again later. The one-argument constructor uses the window's decor view as the root, and the
 * two-argument one searches any root it is given. After unbind the binding is spent, because the
 * stored activity reference is set to null.
 */
package com.veldalio.so.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldalio.so.R;
import com.veldalio.so.app.base.BaseWebView;
import com.veldalio.so.news.bottommenu.NoCommentBottomMenuLayout;
import com.veldalio.so.ui.view.CommentToolBar;
import com.veldalio.so.ui.view.CustomActionBar;
import com.veldalio.so.ui.view.NetWorkErrorView;

public class VerticalDetailActivity_ViewBinding implements Unbinder {
  private VerticalDetailActivity activity;

  @UiThread
  public VerticalDetailActivity_ViewBinding(VerticalDetailActivity activity) {
    // The decor view only holds the layout once setContentView has run, so building this earlier
    // makes the required lookups below fail.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public VerticalDetailActivity_ViewBinding(VerticalDetailActivity activity, View source) {
    this.activity = activity;

    // Each lookup throws if the id is absent under source or the view is not of the given class;
    // the quoted field name appears in that error message.
    activity.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BaseWebView.class);
    activity.bar = Utils.findRequiredViewAsType(source, R.id.verticalDetailActionbar, "field 'bar'", CustomActionBar.class);
    activity.bottomLayout = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'bottomLayout'", LinearLayout.class);
    activity.mCommentToolbar = Utils.findRequiredViewAsType(source, R.id.comment_toolbar_view, "field 'mCommentToolbar'", CommentToolBar.class);
    activity.mErrorView = Utils.findRequiredViewAsType(source, R.id.default_errorview, "field 'mErrorView'", NetWorkErrorView.class);
    activity.rl = Utils.findRequiredViewAsType(source, R.id.rl_wb, "field 'rl'", RelativeLayout.class);
    // nightmode is bound as a plain View, so no type check is made for it.
    activity.nightmode = Utils.findRequiredView(source, R.id.nightmode, "field 'nightmode'");
    activity.noCommentToolbarView = Utils.findRequiredViewAsType(source, R.id.noCommentToolbar, "field 'noCommentToolbarView'", NoCommentBottomMenuLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerticalDetailActivity target = this.activity;
    // A second unbind finds the nulled reference and throws here, instead of clearing the fields
    // again without notice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // Clearing the fields drops the activity's references to the views, so they can be collected
    // once the layout is gone.
    target.webView = null;
    target.bar = null;
    target.bottomLayout = null;
    target.mCommentToolbar = null;
    target.mErrorView = null;
    target.rl = null;
    target.nightmode = null;
    target.noCommentToolbarView = null;
  }
}
