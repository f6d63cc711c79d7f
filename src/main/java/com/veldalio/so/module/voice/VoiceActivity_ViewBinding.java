/*
 * Connects VoiceActivity's @BindView fields to views. The constructor looks up each id in the
 * source view and stores the result in the activity; by default the source is the window's decor
 * view. unbind clears those fields again.
 */
package com.veldalio.so.module.voice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldalio.so.R;
import com.veldalio.so.ui.view.GifMovieView;

public class VoiceActivity_ViewBinding implements Unbinder {
  private VoiceActivity target;

  @UiThread
  public VoiceActivity_ViewBinding(VoiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoiceActivity_ViewBinding(VoiceActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception that names the field if the id is missing or the view has
    // another type.
    target.include_ing = Utils.findRequiredViewAsType(source, R.id.include_ing, "field 'include_ing'", LinearLayout.class);
    target.include_failure = Utils.findRequiredViewAsType(source, R.id.include_failure, "field 'include_failure'", RelativeLayout.class);
    target.gif = Utils.findRequiredViewAsType(source, R.id.gif, "field 'gif'", GifMovieView.class);
    target.voiceAction = Utils.findRequiredViewAsType(source, R.id.voiceAction, "field 'voiceAction'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.include_ing = null;
    target.include_failure = null;
    target.gif = null;
    target.voiceAction = null;
  }
}
