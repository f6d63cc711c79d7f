/*
 * Binder used by ShareToolBar's ButterKnife.bind calls. It handles eight views, the four action
 * frames and the four icons inside them. For each one it finds the view by id, casts it, stores it
 * in the toolbar's field, keeps its own reference, and installs a debouncing click listener that
 * forwards to ShareToolBar.onclick. unbind clears the toolbar fields, removes all eight listeners
 * and drops the references, and it throws if called a second time.
 */
package com.veldalio.so.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldalio.so.R;

public class ShareToolBar_ViewBinding implements Unbinder {
  private ShareToolBar target;

  /**
   * The eight View fields keep the clicked views so unbind can detach their listeners after the
   * toolbar's own fields are nulled.
   */
  private View collectionButtonView;

  private View homeButtonView;

  private View freshButtonView;

  private View shareButtonView;

  private View homeFrameView;

  private View shareFrameView;

  private View freshFrameView;

  private View collectionFrameView;

  @UiThread
  public ShareToolBar_ViewBinding(ShareToolBar target) {
    // The toolbar inflated its layout into itself, so it is also the root to search.
    this(target, target);
  }

  @UiThread
  public ShareToolBar_ViewBinding(final ShareToolBar target, View source) {
    this.target = target;

    View view;
    // Errors with this description if tvButtonCollection is missing from the layout, or if the
    // view found is not an ImageView.
    view = Utils.findRequiredView(source, R.id.tvButtonCollection, "field 'tvCollection' and method 'onclick'");
    target.tvCollection = Utils.castView(view, R.id.tvButtonCollection, "field 'tvCollection'", ImageView.class);
    collectionButtonView = view;
    // Debouncing drops a click that arrives before the previous click's handling has been
    // released, so near-simultaneous taps reach onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvButtonHome, "field 'tvHome' and method 'onclick'");
    target.tvHome = Utils.castView(view, R.id.tvButtonHome, "field 'tvHome'", ImageView.class);
    homeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvButtonFresh, "field 'tvFresh' and method 'onclick'");
    target.tvFresh = Utils.castView(view, R.id.tvButtonFresh, "field 'tvFresh'", ImageView.class);
    freshButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvButtonShare, "field 'tvShare' and method 'onclick'");
    target.tvShare = Utils.castView(view, R.id.tvButtonShare, "field 'tvShare'", ImageView.class);
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // Frames are bound after the icons but route to the same method, and onclick groups each frame
    // id with its icon id.
    view = Utils.findRequiredView(source, R.id.home_framelayout, "field 'mHomeFrameLayout' and method 'onclick'");
    target.mHomeFrameLayout = Utils.castView(view, R.id.home_framelayout, "field 'mHomeFrameLayout'", FrameLayout.class);
    homeFrameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_framelayout, "field 'mShareFrameLayout' and method 'onclick'");
    target.mShareFrameLayout = Utils.castView(view, R.id.share_framelayout, "field 'mShareFrameLayout'", FrameLayout.class);
    shareFrameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fresh_framelayout, "field 'mFreshFrameLayout' and method 'onclick'");
    target.mFreshFrameLayout = Utils.castView(view, R.id.fresh_framelayout, "field 'mFreshFrameLayout'", FrameLayout.class);
    freshFrameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.collection_framelayout, "field 'mCollectionFrameLayout' and method 'onclick'");
    target.mCollectionFrameLayout = Utils.castView(view, R.id.collection_framelayout, "field 'mCollectionFrameLayout'", FrameLayout.class);
    collectionFrameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareToolBar target = this.target;
    // A second call throws because target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCollection = null;
    target.tvHome = null;
    target.tvFresh = null;
    target.tvShare = null;
    target.mHomeFrameLayout = null;
    target.mShareFrameLayout = null;
    target.mFreshFrameLayout = null;
    target.mCollectionFrameLayout = null;

    // Each listener is detached before its reference is dropped, so no view keeps a path back to
    // the released toolbar through the anonymous listener.
    collectionButtonView.setOnClickListener(null);
    collectionButtonView = null;
    homeButtonView.setOnClickListener(null);
    homeButtonView = null;
    freshButtonView.setOnClickListener(null);
    freshButtonView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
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
