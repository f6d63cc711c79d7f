/*
 * Wires a NativeNewsDetailActivity to its layout. The constructor looks up each required view and
 * stores it in the matching activity field, then attaches one shared debouncing listener to seven
 * click views that forwards to target.onClick. unbind reverses this exactly once, clearing every
 * field and listener so that the activity holds no views afterwards. Both run on the UI thread,
 * and every id here must exist in the layout with the stated type.
 */
package com.veldalio.so.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldalio.so.R;
import com.veldalio.so.ui.view.CommentToolBar;
import com.veldalio.so.ui.view.ShareToolBar;
import com.veldalio.so.ui.view.freshrecyler.FreshRecyclerView;

/**
 * ButterKnife binding for NativeNewsDetailActivity: assigns the annotated view fields and sends the
 * clicks of the bar, like and share views to onClick. unbind clears them again.
 */
public class NativeNewsDetailActivity_ViewBinding implements Unbinder {
  /**
   * The order here fixes each view's slot in clickViews. A new click target needs its id added
   * here only, since both the loop and unbind walk the whole array.
   */
  private static final int[] CLICK_IDS = {R.id.barBackImgBtn, R.id.barMoreBtn, R.id.barSearchBtn,
      R.id.upCountImg, R.id.circleShareTv, R.id.qqShareTv, R.id.weixinShareTv};

  /**
   * Non-null from construction until unbind, which uses it to detect a second call.
   */
  private NativeNewsDetailActivity target;

  /**
   * Filled by the constructor loop and read by unbind to remove the listeners.
   */
  private View[] clickViews = new View[CLICK_IDS.length];

  @UiThread
  public NativeNewsDetailActivity_ViewBinding(NativeNewsDetailActivity target) {
    // Searches the whole window from its decor view, so the activity's content must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NativeNewsDetailActivity_ViewBinding(final NativeNewsDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when the id is absent or the view
    // has another class, so a layout change shows up at bind time.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    target.contentViewLl = Utils.findRequiredViewAsType(source, R.id.contentViewLl, "field 'contentViewLl'", LinearLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    // The field adImg is bound to the id adImage; the two names differ.
    target.adImg = Utils.findRequiredViewAsType(source, R.id.adImage, "field 'adImg'", ImageView.class);
    target.authorTv = Utils.findRequiredViewAsType(source, R.id.authorTv, "field 'authorTv'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.dateTv, "field 'dateTv'", TextView.class);
    target.sourceTv = Utils.findRequiredViewAsType(source, R.id.sourceTv, "field 'sourceTv'", TextView.class);
    target.tagsLl = Utils.findRequiredViewAsType(source, R.id.tagsLl, "field 'tagsLl'", LinearLayout.class);
    target.contentScroll = Utils.findRequiredViewAsType(source, R.id.contentScroll, "field 'contentScroll'", ScrollView.class);
    target.listTitleTv = Utils.findRequiredViewAsType(source, R.id.listTitleTv, "field 'listTitleTv'", TextView.class);
    target.picNewsList = Utils.findRequiredViewAsType(source, R.id.picNewsList, "field 'picNewsList'", FreshRecyclerView.class);
    // Bound as a plain View, with no type check.
    target.nightmode = Utils.findRequiredView(source, R.id.nightmode, "field 'nightmode'");
    target.barBackImgBtn = Utils.findRequiredViewAsType(source, R.id.barBackImgBtn, "field 'barBackImgBtn'", ImageButton.class);
    target.barTitleTV = Utils.findRequiredViewAsType(source, R.id.barTitleTV, "field 'barTitleTV'", TextView.class);
    target.barSearchBtn = Utils.findRequiredViewAsType(source, R.id.barSearchBtn, "field 'barSearchBtn'", ImageButton.class);
    target.barMoreBtn = Utils.findRequiredViewAsType(source, R.id.barMoreBtn, "field 'barMoreBtn'", ImageButton.class);
    target.commentToolbarView = Utils.findRequiredViewAsType(source, R.id.comment_toolbar_view, "field 'commentToolbarView'", CommentToolBar.class);
    target.shareToolbarView = Utils.findRequiredViewAsType(source, R.id.share_toolbar_view, "field 'shareToolbarView'", ShareToolBar.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.divider2 = Utils.findRequiredView(source, R.id.divider2, "field 'divider2'");
    target.dividerL = Utils.findRequiredView(source, R.id.dividerL, "field 'dividerL'");
    target.dividerR = Utils.findRequiredView(source, R.id.dividerR, "field 'dividerR'");
    target.dividerShare = Utils.findRequiredViewAsType(source, R.id.dividerShare, "field 'dividerShare'", LinearLayout.class);
    target.shareLl = Utils.findRequiredViewAsType(source, R.id.shareLl, "field 'shareLl'", LinearLayout.class);
    target.upCountLl = Utils.findRequiredViewAsType(source, R.id.upCountLl, "field 'upCountLl'", LinearLayout.class);
    target.upCountTv = Utils.findRequiredViewAsType(source, R.id.upCountTv, "field 'upCountTv'", TextView.class);
    target.upCountImg = Utils.findRequiredViewAsType(source, R.id.upCountImg, "field 'upCountImg'", ImageView.class);
    target.weixinShareTv = Utils.findRequiredViewAsType(source, R.id.weixinShareTv, "field 'weixinShareTv'", TextView.class);
    target.qqShareTv = Utils.findRequiredViewAsType(source, R.id.qqShareTv, "field 'qqShareTv'", TextView.class);
    target.circleShareTv = Utils.findRequiredViewAsType(source, R.id.circleShareTv, "field 'circleShareTv'", TextView.class);
    target.shareLayout = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'shareLayout'", RelativeLayout.class);

    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    };
    // One listener object serves all seven views, and ButterKnife's debounce gate is shared by
    // every such listener. A tap on a second button right after the first is therefore dropped
    // too.
    for (int i = 0; i < CLICK_IDS.length; i++) {
      // The "method 'onClick'" text appears only in the error for a missing view. Several of these
      // views were already bound above and are simply looked up again.
      clickViews[i] = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onClick'");
      clickViews[i].setOnClickListener(click);
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    NativeNewsDetailActivity target = this.target;
    // Fails on a second call, because target is cleared before anything else happens.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any activity code reading these fields gets null.
    target.rootView = null;
    target.contentViewLl = null;
    target.titleTv = null;
    target.adImg = null;
    target.authorTv = null;
    target.dateTv = null;
    target.sourceTv = null;
    target.tagsLl = null;
    target.contentScroll = null;
    target.listTitleTv = null;
    target.picNewsList = null;
    target.nightmode = null;
    target.barBackImgBtn = null;
    target.barTitleTV = null;
    target.barSearchBtn = null;
    target.barMoreBtn = null;
    target.commentToolbarView = null;
    target.shareToolbarView = null;
    target.divider = null;
    target.divider2 = null;
    target.dividerL = null;
    target.dividerR = null;
    target.dividerShare = null;
    target.shareLl = null;
    target.upCountLl = null;
    target.upCountTv = null;
    target.upCountImg = null;
    target.weixinShareTv = null;
    target.qqShareTv = null;
    target.circleShareTv = null;
    target.shareLayout = null;

    // Removes the shared click listener from each view so that the views stop referencing the
    // activity; clickViews is dropped afterwards.
    for (View view : clickViews) view.setOnClickListener(null);
    clickViews = null;
  }
}
