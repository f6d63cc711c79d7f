/*
 * Connects an InputSearchActivity to its layout. The constructor looks up each required view by
 * id, casts it to the field's type and assigns it, failing with a message that names the field
 * when a view is missing or has the wrong type. For the history checkbox and the input box it also
 * installs listeners that forward to onSwitchHistoryCheckChanged and onInputEditorAction. unbind
 * undoes all of this: it nulls every field, detaches both listeners, and may run only once.
 */
package com.veldalio.so.ui.component;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldalio.so.R;
import com.veldalio.so.ui.view.looperkeyword.LooperViewPager;

public class InputSearchActivity_ViewBinding implements Unbinder {
  private InputSearchActivity target;

  /**
   * Kept only so unbind can detach the checked-change listener.
   */
  private View switchHistoryCheckView;

  /**
   * Kept only so unbind can detach the editor-action listener.
   */
  private View inputEditTxtView;

  @UiThread
  public InputSearchActivity_ViewBinding(InputSearchActivity target) {
    // Uses the activity's decor view as the root that every id is searched under.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputSearchActivity_ViewBinding(final InputSearchActivity target, View source) {
    this.target = target;

    View view;
    target.searchBtn = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'searchBtn'", Button.class);
    target.clearInputImageBtn = Utils.findRequiredViewAsType(source, R.id.imageBtn_clear_input, "field 'clearInputImageBtn'", ImageButton.class);
    target.historyListView = Utils.findRequiredViewAsType(source, R.id.lv_history, "field 'historyListView'", ListView.class);
    target.clearHistoryBtn = Utils.findRequiredViewAsType(source, R.id.btn_clear_history, "field 'clearHistoryBtn'", Button.class);
    target.switchHistoryBtn = Utils.findRequiredViewAsType(source, R.id.btn_switch_history, "field 'switchHistoryBtn'", Button.class);
    // Fetched as a plain View first, so the same view can fill the field and receive the listener.
    view = Utils.findRequiredView(source, R.id.check_switch_history, "field 'switchHistoryCheck' and method 'onSwitchHistoryCheckChanged'");
    target.switchHistoryCheck = Utils.castView(view, R.id.check_switch_history, "field 'switchHistoryCheck'", CheckBox.class);
    switchHistoryCheckView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onSwitchHistoryCheckChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.editTxt_input, "field 'inputEditTxt' and method 'onInputEditorAction'");
    target.inputEditTxt = Utils.castView(view, R.id.editTxt_input, "field 'inputEditTxt'", EditText.class);
    inputEditTxtView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Returns the activity's result, so returning true consumes the editor action.
        return target.onInputEditorAction(textView, actionId, event);
      }
    });
    target.suggestListView = Utils.findRequiredViewAsType(source, R.id.lv_suggest, "field 'suggestListView'", ListView.class);
    target.controlHistoryLL = Utils.findRequiredViewAsType(source, R.id.ll_control_history, "field 'controlHistoryLL'", LinearLayout.class);
    target.hotWordsViewPager = Utils.findRequiredViewAsType(source, R.id.vp_hotWords, "field 'hotWordsViewPager'", LooperViewPager.class);
    target.relativeLayoutHotWords = Utils.findRequiredViewAsType(source, R.id.rl_hotWords, "field 'relativeLayoutHotWords'", RelativeLayout.class);
    target.mDeleteViewPager = Utils.findRequiredViewAsType(source, R.id.delete_viewpager, "field 'mDeleteViewPager'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputSearchActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchBtn = null;
    target.clearInputImageBtn = null;
    target.historyListView = null;
    target.clearHistoryBtn = null;
    target.switchHistoryBtn = null;
    target.switchHistoryCheck = null;
    target.inputEditTxt = null;
    target.suggestListView = null;
    target.controlHistoryLL = null;
    target.hotWordsViewPager = null;
    target.relativeLayoutHotWords = null;
    target.mDeleteViewPager = null;

    ((CompoundButton) switchHistoryCheckView).setOnCheckedChangeListener(null);
    switchHistoryCheckView = null;
    ((TextView) inputEditTxtView).setOnEditorActionListener(null);
    inputEditTxtView = null;
  }
}
