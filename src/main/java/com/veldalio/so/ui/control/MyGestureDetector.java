/*
 * Touch hook that consumes nothing: onTouchEvent always returns false.
 */
package com.veldalio.so.ui.control;

import android.view.MotionEvent;

/**
 * 触摸手势处理类，目前不处理任何触摸事件
 */
public class MyGestureDetector {

    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
