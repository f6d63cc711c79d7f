/*
 * Touch handler stub whose onTouchEvent always returns false.
 */
package com.veldalio.so.ui.component;

import android.view.MotionEvent;

public class MyGestureDetector {
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
