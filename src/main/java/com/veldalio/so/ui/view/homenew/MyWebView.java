/*
 * A WebView whose touch handling can be switched off. Its touch and intercept methods both log
 * down, up, move and cancel actions under a fixed tag. While locked, they then return false
 * without passing the event to WebView; while unlocked, both defer to WebView.
 */
package com.veldalio.so.ui.view.homenew;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebView;

public class MyWebView extends WebView {
    private static final String TAG = "MyWebView";
    /**
     * Starts false, so a new view behaves like a plain WebView until setLocked(true) is called.
     */
    private boolean locked = false;

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 重写滑动事件，locked为true时返回值为false。
     * 对ACTION_DOWN,ACTION_MOVE,ACTION_UP和ACTION_CANCEL事件均进行记录
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.i(TAG, "onTouchEvent action:ACTION_DOWN");
                break;
            case MotionEvent.ACTION_UP:
                Log.i(TAG, "onTouchEvent action:ACTION_UP");
                break;
            case MotionEvent.ACTION_MOVE:
                Log.i(TAG, "onTouchEvent action:ACTION_MOVE");
                break;
            case MotionEvent.ACTION_CANCEL:
                Log.i(TAG, "onTouchEvent action:ACTION_CANCEL");
                break;
            // Pointer down and pointer up actions, and any other value, land here and are not
            // logged.
            default:
                break;
        }

        // When locked, the event never reaches WebView, so it neither scrolls nor handles taps.
        // Returning false for a down event leaves the rest of the gesture to the views behind it.
        return locked ? false : super.onTouchEvent(motionEvent);
    }

    /**
     * 重写拦截事件，locked为true时返回值为false。
     * 对ACTION_DOWN,ACTION_MOVE,ACTION_UP和ACTION_CANCEL事件均进行记录
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.i(TAG, "onInterceptTouchEvent action:ACTION_DOWN");
                break;
            case MotionEvent.ACTION_UP:
                Log.i(TAG, "onInterceptTouchEvent action:ACTION_UP");
                break;
            case MotionEvent.ACTION_MOVE:
                Log.i(TAG, "onInterceptTouchEvent action:ACTION_MOVE");
                break;
            case MotionEvent.ACTION_CANCEL:
                Log.i(TAG, "onInterceptTouchEvent action:ACTION_CANCEL");
                break;
            default:
                break;
        }
        // While locked, this view never takes events away from its child views. When unlocked,
        // WebView decides.
        return locked ? false : super.onInterceptTouchEvent(motionEvent);
    }
}
