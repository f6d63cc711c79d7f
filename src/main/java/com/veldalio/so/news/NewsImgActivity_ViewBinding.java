/*
 * Binds NewsImgActivity's annotated view fields to views found under a root view and wires the
 * source text to the activity's onClick. unbind undoes this: it clears all eight bound fields and
 * the click listener, and it can run only once.
 */
package com.veldalio.so.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldalio.so.R;
import com.veldalio.so.ui.view.CommentToolBar;
import com.veldalio.so.ui.view.ShareToolBar;

public class NewsImgActivity_ViewBinding implements Unbinder {
  private NewsImgActivity target;

  private View sourceView;

  @UiThread
  public NewsImgActivity_ViewBinding(NewsImgActivity target) {
    // Given only the activity, the search starts from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsImgActivity_ViewBinding(final NewsImgActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: ButterKnife throws when the id is missing or the view has another
    // type, and the quoted text names the field in that error.
    target.indexTv1 = Utils.findRequiredViewAsType(source, R.id.indexTv1, "field 'indexTv1'", TextView.class);
    target.indexTv2 = Utils.findRequiredViewAsType(source, R.id.indexTv2, "field 'indexTv2'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.imgViewpager = Utils.findRequiredViewAsType(source, R.id.imgViewpager, "field 'imgViewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.sourceTv, "field 'sourceTv' and method 'onClick'");
    target.sourceTv = Utils.castView(view, R.id.sourceTv, "field 'sourceTv'", TextView.class);
    // Kept so that unbind can remove the click listener.
    sourceView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a double
    // tap starts onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.shareToolbarView = Utils.findRequiredViewAsType(source, R.id.share_toolbar_view, "field 'shareToolbarView'", ShareToolBar.class);
    target.commentToolbarView = Utils.findRequiredViewAsType(source, R.id.comment_toolbar_view, "field 'commentToolbarView'", CommentToolBar.class);
    target.shareLayout = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'shareLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsImgActivity target = this.target;
    // Clearing target first makes a second unbind fail with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indexTv1 = null;
    target.indexTv2 = null;
    target.titleTv = null;
    target.imgViewpager = null;
    target.sourceTv = null;
    target.shareToolbarView = null;
    target.commentToolbarView = null;
    target.shareLayout = null;

    sourceView.setOnClickListener(null);
    sourceView = null;
  }
}
