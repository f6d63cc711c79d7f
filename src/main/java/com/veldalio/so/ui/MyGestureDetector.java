/*
 * Stub touch handler that never consumes an event and always returns false.
 */
package com.veldalio.so.ui;

import android.view.MotionEvent;

public class MyGestureDetector {

    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
