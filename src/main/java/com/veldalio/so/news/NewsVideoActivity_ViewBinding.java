/*
 * ButterKnife binding for NewsVideoActivity. The constructor looks up each bound view by id in the
 * source view, casts it and stores it on the activity. It also attaches debounced listeners that
 * forward thumb and more-video clicks to target.onClick. unbind reverses this by nulling the
 * fields and removing both listeners, and it can succeed only once.
 */
package com.veldalio.so.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldalio.so.R;
import com.veldalio.so.module.channel.view.ScrollRecycleView;
import com.veldalio.so.ui.view.CommentToolBar;
import com.veldalio.so.ui.view.NetWorkErrorView;
import com.veldalio.so.ui.view.ShareToolBar;
import com.veldalio.so.ui.view.mediaplayer.MediaLayout;

public class NewsVideoActivity_ViewBinding implements Unbinder {
  private NewsVideoActivity target;

  private View thumbImgBtnView;

  private View moreVideoBtnView;

  @UiThread
  public NewsVideoActivity_ViewBinding(NewsVideoActivity target) {
    // The activity overload binds against the window's decor view, which contains the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsVideoActivity_ViewBinding(final NewsVideoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.mMediaPlayer = Utils.findRequiredViewAsType(source, R.id.common_videoView, "field 'mMediaPlayer'", MediaLayout.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.timeTV = Utils.findRequiredViewAsType(source, R.id.timeTV, "field 'timeTV'", TextView.class);
    target.playNumTV = Utils.findRequiredViewAsType(source, R.id.playNumTV, "field 'playNumTV'", TextView.class);
    target.thumbNumTV = Utils.findRequiredViewAsType(source, R.id.thumbNumTV, "field 'thumbNumTV'", TextView.class);
    // Views with a click method are found untyped first and cast afterwards, so the same View can
    // be kept for removing its listener in unbind.
    view = Utils.findRequiredView(source, R.id.thumbImgBtn, "field 'thumbImgBtn' and method 'onClick'");
    target.thumbImgBtn = Utils.castView(view, R.id.thumbImgBtn, "field 'thumbImgBtn'", ImageButton.class);
    thumbImgBtnView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", ScrollRecycleView.class);
    view = Utils.findRequiredView(source, R.id.moreVideoBtn, "field 'mMoreVideoBtn' and method 'onClick'");
    target.mMoreVideoBtn = Utils.castView(view, R.id.moreVideoBtn, "field 'mMoreVideoBtn'", Button.class);
    moreVideoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollView'", NestedScrollView.class);
    target.shareToolbarView = Utils.findRequiredViewAsType(source, R.id.share_toolbar_view, "field 'shareToolbarView'", ShareToolBar.class);
    target.commentToolbarView = Utils.findRequiredViewAsType(source, R.id.comment_toolbar_view, "field 'commentToolbarView'", CommentToolBar.class);
    target.shareLayout = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'shareLayout'", RelativeLayout.class);
    target.mNoNetView = Utils.findRequiredViewAsType(source, R.id.no_net, "field 'mNoNetView'", NetWorkErrorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsVideoActivity target = this.target;
    // A second unbind finds target already null and throws, so binding and unbinding must pair one
    // to one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMediaPlayer = null;
    target.titleTV = null;
    target.timeTV = null;
    target.playNumTV = null;
    target.thumbNumTV = null;
    target.thumbImgBtn = null;
    target.mRecyclerView = null;
    target.mMoreVideoBtn = null;
    target.mScrollView = null;
    target.shareToolbarView = null;
    target.commentToolbarView = null;
    target.shareLayout = null;
    target.mNoNetView = null;

    // Clearing the listeners stops these views from holding the activity through the anonymous
    // listener classes.
    thumbImgBtnView.setOnClickListener(null);
    thumbImgBtnView = null;
    moreVideoBtnView.setOnClickListener(null);
    moreVideoBtnView = null;
  }
}
