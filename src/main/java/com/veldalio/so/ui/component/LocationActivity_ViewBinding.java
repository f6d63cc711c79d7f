/*
 * Connects LocationActivity's fields and handlers to the views under a root view, and undoes that
 * in unbind. The constructor finds each required view by id, casts it and stores it in the
 * activity field. For editTxt_input it adds a TextWatcher that forwards onTextChanged to
 * afterTextChanged. Three views get debounced click listeners that call onClick. The views that
 * get listeners, and the watcher, are kept in fields so unbind can detach them; unbind works once
 * and throws if called again.
 */
package com.veldalio.so.ui.component;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldalio.so.R;
import com.veldalio.so.ui.view.CustomActionBar;

public class LocationActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which marks the binding as cleared.
   */
  private LocationActivity target;

  private View viewBtnSearch;

  private View viewImageBtnClearInput;

  private View viewEditTxtInput;

  /**
   * Kept so unbind removes this exact watcher instance.
   */
  private TextWatcher viewEditTxtInputTextWatcher;

  private View viewTvLocation;

  @UiThread
  public LocationActivity_ViewBinding(LocationActivity target) {
    // Looks views up under the window's decor view, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationActivity_ViewBinding(final LocationActivity target, View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view makes the lookup fail, and the message names the field given
    // here.
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.list_cyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mSearchIV = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'mSearchIV'", ImageView.class);
    // One lookup serves both the field and the text-change handler.
    view = Utils.findRequiredView(source, R.id.editTxt_input, "field 'mEditCity' and method 'afterTextChanged'");
    target.mEditCity = Utils.castView(view, R.id.editTxt_input, "field 'mEditCity'", EditText.class);
    viewEditTxtInput = view;
    viewEditTxtInputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // The activity's afterTextChanged actually runs from onTextChanged. The sequence is cast
        // to Editable, which an EditText supplies.
        target.afterTextChanged(Utils.castParam(sequence, "onTextChanged", 0, "afterTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewEditTxtInputTextWatcher);
    target.mRelContSearch = Utils.findRequiredViewAsType(source, R.id.rl_search_bar, "field 'mRelContSearch'", RelativeLayout.class);
    target.mAcitionBar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'mAcitionBar'", CustomActionBar.class);
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'mCancleBtn' and method 'onClick'");
    target.mCancleBtn = Utils.castView(view, R.id.btn_search, "field 'mCancleBtn'", Button.class);
    viewBtnSearch = view;
    // Clicks are dispatched through DebouncingOnClickListener, which ignores further clicks until
    // the current one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Stored without a cast because the field is a plain View.
    target.mDivider = Utils.findRequiredView(source, R.id.search_input_divider, "field 'mDivider'");
    view = Utils.findRequiredView(source, R.id.tv_location, "field 'mLocationTV' and method 'onClick'");
    target.mLocationTV = Utils.castView(view, R.id.tv_location, "field 'mLocationTV'", TextView.class);
    viewTvLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageBtn_clear_input, "field 'mClearIB' and method 'onClick'");
    target.mClearIB = Utils.castView(view, R.id.imageBtn_clear_input, "field 'mClearIB'", ImageButton.class);
    viewImageBtnClearInput = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mCityHistoryRV = Utils.findRequiredViewAsType(source, R.id.city_history_rv, "field 'mCityHistoryRV'", RecyclerView.class);
    target.mRlShow = Utils.findRequiredViewAsType(source, R.id.rl_show, "field 'mRlShow'", RelativeLayout.class);
    target.mShowFailTV = Utils.findRequiredViewAsType(source, R.id.tv_fail, "field 'mShowFailTV'", TextView.class);
    target.mCurrentShowCity = Utils.findRequiredViewAsType(source, R.id.tv_current_city, "field 'mCurrentShowCity'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationActivity target = this.target;
    // A second call to unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field so the activity stops referring to the views.
    target.mRecyclerview = null;
    target.mSearchIV = null;
    target.mEditCity = null;
    target.mRelContSearch = null;
    target.mAcitionBar = null;
    target.mCancleBtn = null;
    target.mDivider = null;
    target.mLocationTV = null;
    target.mClearIB = null;
    target.mCityHistoryRV = null;
    target.mRlShow = null;
    target.mShowFailTV = null;
    target.mCurrentShowCity = null;

    ((TextView) viewEditTxtInput).removeTextChangedListener(viewEditTxtInputTextWatcher);
    viewEditTxtInputTextWatcher = null;
    viewEditTxtInput = null;
    viewBtnSearch.setOnClickListener(null);
    viewBtnSearch = null;
    viewTvLocation.setOnClickListener(null);
    viewTvLocation = null;
    viewImageBtnClearInput.setOnClickListener(null);
    viewImageBtnClearInput = null;
  }
}
