/*
 * Looks up SkinActivity's two bound views in a root view, assigns them to its fields and clears
 * them on unbind. ButterKnife.bind(this) constructs it with the window's decor view as the root.
 */
package com.veldalio.so.ui.component;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldalio.so.R;
import com.veldalio.so.ui.view.CustomActionBar;

public class SkinActivity_ViewBinding implements Unbinder {
  private SkinActivity target;

  @UiThread
  public SkinActivity_ViewBinding(SkinActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SkinActivity_ViewBinding(SkinActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type, naming the field in the message.
    target.skinActionbar = Utils.findRequiredViewAsType(source, R.id.skinActionbar, "field 'skinActionbar'", CustomActionBar.class);
    target.styleLl = Utils.findRequiredViewAsType(source, R.id.styleLl, "field 'styleLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SkinActivity target = this.target;
    // Because target is cleared on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.skinActionbar = null;
    target.styleLl = null;
  }
}
