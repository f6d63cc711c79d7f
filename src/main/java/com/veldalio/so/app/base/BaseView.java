/*
 * Contract for views that expose their context and host activity and set up their own widgets.
 */
package com.veldalio.so.app.base;

import android.app.Activity;
import android.content.Context;

public interface BaseView {
    Context getContext();
    Activity getActivity();
    void initView();
}
