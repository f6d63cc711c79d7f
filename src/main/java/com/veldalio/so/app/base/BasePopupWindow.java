/*
 * Base for popups that fill the screen width, wrap their content height and use the bottom
 * animation style. The constructor takes its content from the subclass's getView and makes the
 * window focusable with a transparent background.
 */
package com.veldalio.so.app.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.veldalio.so.R;
import com.veldalio.so.app.SoAPP;

/**
 * 基础弹出框
 */
public abstract class BasePopupWindow extends PopupWindow {
    public LayoutInflater inflater;

    public BasePopupWindow() {
        inflater = (LayoutInflater) SoAPP.getApp().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // getView runs inside this constructor, before the subclass's own field initializers, so
        // it can use inflater but not fields the subclass declares.
        setContentView(getView());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);

        setAnimationStyle(R.style.AnimBottom);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // This call replaces the mode set on the previous line, leaving adjust-resize in effect.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public abstract View getView();
}
