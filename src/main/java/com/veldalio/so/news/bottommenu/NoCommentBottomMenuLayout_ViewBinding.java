/*
 * Looks up the eight views of NoCommentBottomMenuLayout by id, stores them in its fields, and
 * gives each one a debouncing click listener that forwards to the layout's onClick. The clicked
 * views are also kept here, so unbind can detach every listener and null every field it set.
 * Binding happens on the UI thread. unbind may run only once: a second call throws, because target
 * is cleared first.
 */
package com.veldalio.so.news.bottommenu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldalio.so.R;

public class NoCommentBottomMenuLayout_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so null marks the binding as released.
   */
  private NoCommentBottomMenuLayout target;

  /**
   * Each view field like this holds a bound view only so unbind can remove its click listener.
   */
  private View homeButtonView;

  private View freshButtonView;

  private View shareButtonView;

  private View collectionButtonView;

  private View homeFrameView;

  private View shareFrameView;

  private View freshFrameView;

  private View collectionFrameView;

  @UiThread
  public NoCommentBottomMenuLayout_ViewBinding(NoCommentBottomMenuLayout target) {
    // The layout inflated its children into itself, so it serves as both the target and the root
    // to search.
    this(target, target);
  }

  @UiThread
  public NoCommentBottomMenuLayout_ViewBinding(final NoCommentBottomMenuLayout target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not under source, and the string names the field and
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.tvButtonHome, "field 'tvHome' and method 'onClick'");
    // castView throws if the found view is not an ImageView, so a change of view type in the
    // layout fails here and not later at use.
    target.tvHome = Utils.castView(view, R.id.tvButtonHome, "field 'tvHome'", ImageView.class);
    homeButtonView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click's re-enable
    // has been posted to the main thread, so a fast double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvButtonFresh, "field 'tvFresh' and method 'onClick'");
    target.tvFresh = Utils.castView(view, R.id.tvButtonFresh, "field 'tvFresh'", ImageView.class);
    freshButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvButtonShare, "field 'tvShare' and method 'onClick'");
    target.tvShare = Utils.castView(view, R.id.tvButtonShare, "field 'tvShare'", ImageView.class);
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvButtonCollection, "field 'tvCollection' and method 'onClick'");
    target.tvCollection = Utils.castView(view, R.id.tvButtonCollection, "field 'tvCollection'", ImageView.class);
    collectionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The frames are bound the same way as the images, so a tap on either one lands in the same
    // onClick case.
    view = Utils.findRequiredView(source, R.id.home_framelayout, "field 'mHomeFrameLayout' and method 'onClick'");
    target.mHomeFrameLayout = Utils.castView(view, R.id.home_framelayout, "field 'mHomeFrameLayout'", FrameLayout.class);
    homeFrameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_framelayout, "field 'mShareFrameLayout' and method 'onClick'");
    target.mShareFrameLayout = Utils.castView(view, R.id.share_framelayout, "field 'mShareFrameLayout'", FrameLayout.class);
    shareFrameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fresh_framelayout, "field 'mFreshFrameLayout' and method 'onClick'");
    target.mFreshFrameLayout = Utils.castView(view, R.id.fresh_framelayout, "field 'mFreshFrameLayout'", FrameLayout.class);
    freshFrameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.collection_framelayout, "field 'mCollectionFrameLayout' and method 'onClick'");
    target.mCollectionFrameLayout = Utils.castView(view, R.id.collection_framelayout, "field 'mCollectionFrameLayout'", FrameLayout.class);
    collectionFrameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NoCommentBottomMenuLayout target = this.target;
    // Checked first so that a second unbind fails fast; target is then cleared before any
    // teardown, which marks the binding released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the layout's fields drops its view references, so later calls such as collectIcon
    // would throw NullPointerException.
    target.tvHome = null;
    target.tvFresh = null;
    target.tvShare = null;
    target.tvCollection = null;
    target.mHomeFrameLayout = null;
    target.mShareFrameLayout = null;
    target.mFreshFrameLayout = null;
    target.mCollectionFrameLayout = null;

    // Removing the listeners stops clicks on these views from reaching the released layout.
    homeButtonView.setOnClickListener(null);
    homeButtonView = null;
    freshButtonView.setOnClickListener(null);
    freshButtonView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
    collectionButtonView.setOnClickListener(null);
    collectionButtonView = null;
    homeFrameView.setOnClickListener(null);
    homeFrameView = null;
    shareFrameView.setOnClickListener(null);
    shareFrameView = null;
    freshFrameView.setOnClickListener(null);
    freshFrameView = null;
    collectionFrameView.setOnClickListener(null);
    collectionFrameView = null;
  }
}
