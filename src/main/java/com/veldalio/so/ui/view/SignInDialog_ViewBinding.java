/*
 * Binder used by SignInDialog's ButterKnife.bind(this). It finds the two text views and the button
 * in the dialog window and stores them in the dialog's fields, but installs no click listeners,
 * because init does that itself. unbind clears the fields and throws if repeated.
 */
package com.veldalio.so.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldalio.so.R;

public class SignInDialog_ViewBinding implements Unbinder {
  private SignInDialog target;

  @UiThread
  public SignInDialog_ViewBinding(SignInDialog target) {
    // Looks up views under the window's decor view, which contains the content set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignInDialog_ViewBinding(SignInDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the given description if the id is missing or the view is
    // of another type.
    target.tvOne = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tvOne'", TextView.class);
    target.tvTwo = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'tvTwo'", TextView.class);
    target.btnRead = Utils.findRequiredViewAsType(source, R.id.btn_read, "field 'btnRead'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOne = null;
    target.tvTwo = null;
    target.btnRead = null;
  }
}
