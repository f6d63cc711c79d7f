/*
 * Fills LoginActivity's view fields by looking up each id in a root view and checking it is of the
 * expected type; unbind later clears them. The one-argument constructor uses the activity window's
 * decor view as that root.
 */
package com.veldalio.so.ui.component;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldalio.so.R;
import com.veldalio.so.ui.view.CustomActionBar;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup fails with a message naming the field if the id is missing or has another type.
    target.mActionBar = Utils
        .findRequiredViewAsType(source, R.id.actionbar, "field 'mActionBar'", CustomActionBar.class);
    target.account = Utils.findRequiredViewAsType(source, R.id.account_text, "field 'account'", EditText.class);
    target.passwd = Utils.findRequiredViewAsType(source, R.id.passwd_text, "field 'passwd'", EditText.class);
    target.show_password = Utils
        .findRequiredViewAsType(source, R.id.show_password, "field 'show_password'", ImageView.class);
    target.login = Utils.findRequiredViewAsType(source, R.id.login, "field 'login'", Button.class);
    target.register = Utils.findRequiredViewAsType(source, R.id.register, "field 'register'", TextView.class);
    target.weixin_login = Utils
        .findRequiredViewAsType(source, R.id.weixin_login, "field 'weixin_login'", TextView.class);
    target.qq_login = Utils.findRequiredViewAsType(source, R.id.qq_login, "field 'qq_login'", TextView.class);
    target.weibo_login = Utils
        .findRequiredViewAsType(source, R.id.weibo_login, "field 'weibo_login'", TextView.class);
    target.forget_passwd = Utils
        .findRequiredViewAsType(source, R.id.forget_passwd, "field 'forget_passwd'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Unbinding twice throws, since the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is set to null so the activity no longer holds the bound views.
    target.mActionBar = null;
    target.account = null;
    target.passwd = null;
    target.show_password = null;
    target.login = null;
    target.register = null;
    target.weixin_login = null;
    target.qq_login = null;
    target.weibo_login = null;
    target.forget_passwd = null;
  }
}
