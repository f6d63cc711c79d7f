/*
 * Fills the contact holder's name, number and dial fields from the views with ids name, number and
 * dial under the source view, failing if any is missing or of the wrong type. unbind drops the
 * target reference and sets all three fields to null.
 */
package com.veldalio.so.ui.view.inputsearch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldalio.so.R;

public class InputSearchHybridAdapter$ViewHolderContract_ViewBinding implements Unbinder {
  private InputSearchHybridAdapter.ViewHolderContract target;

  @UiThread
  public InputSearchHybridAdapter$ViewHolderContract_ViewBinding(
      InputSearchHybridAdapter.ViewHolderContract target, View source) {
    this.target = target;

    target.cName = Utils.findRequiredViewAsType(source, R.id.name, "field 'cName'", TextView.class);
    target.cNumber = Utils.findRequiredViewAsType(source, R.id.number, "field 'cNumber'", TextView.class);
    target.dialbtn = Utils.findRequiredViewAsType(source, R.id.dial, "field 'dialbtn'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputSearchHybridAdapter.ViewHolderContract target = this.target;
    // Unbind works once; the cleared target makes any later call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cName = null;
    target.cNumber = null;
    target.dialbtn = null;
  }
}
