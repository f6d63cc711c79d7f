/*
 * Fills the board holder's moreBtn with the btn_load_more view found under the source view,
 * failing if that view is missing or not a Button; unbind clears the field and the target
 * reference.
 */
package com.veldalio.so.ui.view.inputsearch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldalio.so.R;

public class InputSearchHybridAdapter$ViewHolderBoard_ViewBinding implements Unbinder {
  private InputSearchHybridAdapter.ViewHolderBoard target;

  @UiThread
  public InputSearchHybridAdapter$ViewHolderBoard_ViewBinding(InputSearchHybridAdapter.ViewHolderBoard target,
      View source) {
    this.target = target;

    target.moreBtn = Utils.findRequiredViewAsType(source, R.id.btn_load_more, "field 'moreBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputSearchHybridAdapter.ViewHolderBoard target = this.target;
    // A second unbind throws, since the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moreBtn = null;
  }
}
