/*
 * Binder that SearchView's ButterKnife.bind call uses. It looks up the text field and the two
 * buttons by id, stores them in the view's fields and routes their clicks to SearchView.onClick.
 * unbind reverses this by clearing both the fields and the listeners, and it may run only once.
 */
package com.veldalio.so.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldalio.so.R;

public class SearchView_ViewBinding implements Unbinder {
  private SearchView target;

  private View btnAudioView;

  private View btnCodebarView;

  private View edtSearchView;

  @UiThread
  public SearchView_ViewBinding(SearchView target) {
    // A SearchView is itself the root of its inflated layout, so it serves as both the target and
    // the lookup source.
    this(target, target);
  }

  @UiThread
  public SearchView_ViewBinding(final SearchView target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming the field and method when the id is absent from the layout, so
    // renaming an id in control_search_bar needs a matching change in both places.
    view = Utils.findRequiredView(source, R.id.btnAudio, "field 'mBtnAudio' and method 'onClick'");
    target.mBtnAudio = Utils.castView(view, R.id.btnAudio, "field 'mBtnAudio'", ImageView.class);
    btnAudioView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick, which
    // hands the view to SearchView.onClick for the id switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCodebar, "field 'mBtnCodeBar' and method 'onClick'");
    target.mBtnCodeBar = Utils.castView(view, R.id.btnCodebar, "field 'mBtnCodeBar'", ImageView.class);
    btnCodebarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edtSearch, "field 'mEditText' and method 'onClick'");
    target.mEditText = Utils.castView(view, R.id.edtSearch, "field 'mEditText'", TextView.class);
    edtSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchView target = this.target;
    // Guards against a second unbind: target is cleared just below, so the next call sees null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnAudio = null;
    target.mBtnCodeBar = null;
    target.mEditText = null;

    // Removing the listeners drops the anonymous classes' references to the old target.
    btnAudioView.setOnClickListener(null);
    btnAudioView = null;
    btnCodebarView.setOnClickListener(null);
    btnCodebarView = null;
    edtSearchView.setOnClickListener(null);
    edtSearchView = null;
  }
}
