/*
 * Subclass of the library's pull-to-refresh scroll view, driven by two flags that are read at
 * touch time. createRefreshableView hands the library an inner ScrollView that checks
 * disableInternalScrollView on the outer instance for every event. isReadyForPull checks disable.
 * Either flag can be changed at any moment and takes effect from the next touch event.
 */
package com.veldalio.so.ui.view.homenew;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * 首页下拉刷新滚动容器。setDisable turns the pull-to-refresh gesture off; setDisableInternalScrollView
 * stops the inner ScrollView from scrolling, so its children (the news pager) get the touches.
 */
public class MyPullToRefreshScrollView extends PullToRefreshScrollView {
    private boolean disable;
    private boolean disableInternalScrollView;

    public MyPullToRefreshScrollView(Context context) {
        super(context);
    }

    public MyPullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    public void setDisableInternalScrollView(boolean disableInternalScrollView) {
        this.disableInternalScrollView = disableInternalScrollView;
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        // The inner class is non-static so that it can read the outer flag. The attributes given
        // to this view are not passed to it.
        return new LockableInternalScrollView(context, null);
    }

    @Override
    protected boolean isReadyForPull() {
        // While disable is set, the view never reports that it is ready, so no pull can start.
        // Otherwise the library's own check decides.
        return !disable && super.isReadyForPull();
    }

    private class LockableInternalScrollView extends InternalScrollViewSDK9 {

        LockableInternalScrollView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // Returning false here and in onTouchEvent means the inner ScrollView neither takes
            // touches away from its children nor scrolls on the touches it does receive.
            return !disableInternalScrollView && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return !disableInternalScrollView && super.onTouchEvent(ev);
        }
    }
}
