/*
 * Fills the suggestion holder's icon, text and button fields from the suggest_icon, suggest_text
 * and suggest_button views under the source view, failing if any is missing or not of the expected
 * type. unbind clears the target reference and all three fields, and the target must stay set
 * until then.
 */
package com.veldalio.so.ui.view.inputsearch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldalio.so.R;

public class InputSearchHybridAdapter$ViewHolderOnline_ViewBinding implements Unbinder {
  private InputSearchHybridAdapter.ViewHolderOnline target;

  @UiThread
  public InputSearchHybridAdapter$ViewHolderOnline_ViewBinding(
      InputSearchHybridAdapter.ViewHolderOnline target, View source) {
    this.target = target;

    target.suggestIcon = Utils.findRequiredViewAsType(source, R.id.suggest_icon, "field 'suggestIcon'", ImageView.class);
    target.suggestText = Utils.findRequiredViewAsType(source, R.id.suggest_text, "field 'suggestText'", TextView.class);
    target.suggestButton = Utils.findRequiredViewAsType(source, R.id.suggest_button, "field 'suggestButton'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputSearchHybridAdapter.ViewHolderOnline target = this.target;
    // Throws on a second unbind because the first already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.suggestIcon = null;
    target.suggestText = null;
    target.suggestButton = null;
  }
}
