/*
 * Binds the activity's view fields by id from a root view and routes clicks on the cancel view to
 * the activity's onClick. unbind clears every field and the listener, and may run only once.
 */
package com.veldalio.so.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldalio.so.R;
import com.veldalio.so.app.base.BaseWebView;
import com.veldalio.so.ui.view.CustomActionBar;

public class QueryCommentActivity_ViewBinding implements Unbinder {
  private QueryCommentActivity target;

  private View commentCancleView;

  @UiThread
  public QueryCommentActivity_ViewBinding(QueryCommentActivity target) {
    // Uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QueryCommentActivity_ViewBinding(final QueryCommentActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type; the quoted field name goes into
    // the error message.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webviewComment, "field 'mWebView'", BaseWebView.class);
    target.mViewStud = Utils.findRequiredViewAsType(source, R.id.default_errorview, "field 'mViewStud'", ViewStub.class);
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'mActionBar'", CustomActionBar.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rl_wb, "field 'rootLayout'", RelativeLayout.class);
    target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
    target.mCommentET = Utils.findRequiredViewAsType(source, R.id.comment_text, "field 'mCommentET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.comment_cancle, "field 'commentCancle' and method 'onClick'");
    target.commentCancle = Utils.castView(view, R.id.comment_cancle, "field 'commentCancle'", TextView.class);
    // Kept so unbind can detach the click listener.
    commentCancleView = view;
    // ButterKnife's debouncing listener collapses rapid repeat clicks into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mCommentConfirmTV = Utils.findRequiredViewAsType(source, R.id.comment_confirm, "field 'mCommentConfirmTV'", TextView.class);
    target.comentlayout = Utils.findRequiredViewAsType(source, R.id.comentlayout, "field 'comentlayout'", RelativeLayout.class);
    target.nightmode = Utils.findRequiredView(source, R.id.nightmode, "field 'nightmode'");
  }

  @Override
  @CallSuper
  public void unbind() {
    QueryCommentActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mViewStud = null;
    target.mActionBar = null;
    target.rootLayout = null;
    target.view_line = null;
    target.mCommentET = null;
    target.commentCancle = null;
    target.mCommentConfirmTV = null;
    target.comentlayout = null;
    target.nightmode = null;

    commentCancleView.setOnClickListener(null);
    commentCancleView = null;
  }
}
