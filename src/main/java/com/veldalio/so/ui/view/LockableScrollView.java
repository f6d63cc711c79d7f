/*
 * A ScrollView whose scrolling can be switched off at run time, and which passes scroll position
 * changes on to one listener. While locked, it turns down the down event of a new gesture and
 * never intercepts, so touches go to child views and the parent instead of scrolling this view.
 * setLocked takes effect at the next down event or the next intercept check. Each touch decision
 * is logged under the event-watch tag.
 */
package com.veldalio.so.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.veldalio.so.utility.LogUtils;

/**
 * @Package com.veldalio.so.ui.view
 */
public class LockableScrollView extends ScrollView {

    /**
     * When true, new gestures are turned down and touches are never taken from children. False by
     * default.
     */
    private boolean locked;

    /**
     * Holds at most one listener. Setting another replaces it, and setting null stops the
     * forwarding.
     */
    private ScrollListener scrollListener;

    public LockableScrollView(Context context) {
        this(context, null);
    }

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 滚动位置变化时监听
     */
    public interface ScrollListener {
        public void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * 重写滑动事件，locked为true时，按下事件返回false，禁止上下滑动
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (locked) {
                    LogUtils.i(LogUtils.eventWatchTag, this.getClass().getSimpleName() + " onTouchEvent-down; event time" + motionEvent.getEventTime() + " locked,return false");
                    // Returning false for the down event tells the framework this view does not
                    // take the gesture, so the rest of that gesture's events are sent elsewhere.
                    return false;
                } else {
                    boolean downResult = super.onTouchEvent(motionEvent);
                    LogUtils.i(LogUtils.eventWatchTag, this.getClass().getSimpleName() + " onTouchEvent-down; unlocked,return " + downResult);
                    return downResult;
                }
            // Move, up and other actions still reach the super class even when locked, so a
            // gesture that began before locking goes on scrolling until it ends.
            default:
                boolean result = super.onTouchEvent(motionEvent);
                LogUtils.i(LogUtils.eventWatchTag, this.getClass().getSimpleName() + " " + "onTouchEvent-" + motionEvent.getAction() + "event time " + motionEvent.getEventTime() + "; " + (locked ? "locked" : "unlocked") + ",return " + result);
                return result;
        }
    }

    /**
     * 重写拦截事件，返回值为是否拦截子视图事件，locked为true时不拦截，事件传递给子视图
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (locked) {
            LogUtils.i(LogUtils.eventWatchTag, this.getClass().getSimpleName() + " onInterceptTouchEvent-" + motionEvent.getAction() + " event time" + motionEvent.getEventTime() +
                    " locked,return false");
            return false;
        } else {
            boolean result = super.onInterceptTouchEvent(motionEvent);
            LogUtils.i(LogUtils.eventWatchTag, this.getClass().getSimpleName() + " onInterceptTouchEvent-" + motionEvent.getAction() + " event time" + motionEvent.getEventTime() +
                    " unlocked,return " + result);
            return result;
        }
    }

    public void setOnScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Passes on the same four values the framework gave: new x, new y, old x, old y.
            // Nothing is sent when no listener is set.
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
