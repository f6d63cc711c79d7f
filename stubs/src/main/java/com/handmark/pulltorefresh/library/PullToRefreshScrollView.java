// Stand-in for the pull-to-refresh library's PullToRefreshScrollView: a ScrollView that refreshes when pulled down at its top.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        // Passes null, so XML attributes never reach the ScrollView, whereas the library passes
        // them on.
        return new InternalScrollViewSDK9(context, null);
    }

    @Override
    protected boolean isReadyForPull() {
        return mRefreshableView.getScrollY() == 0;
    }

    /** The wrapped ScrollView; it reports its scroll position to a ScrollListener. */
    public static class InternalScrollViewSDK9 extends ScrollView {
        private ScrollListener mScrollListener;

        public InternalScrollViewSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setScrollListener(ScrollListener listener) {
            mScrollListener = listener;
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            if (mScrollListener != null) {
                mScrollListener.onScrollChanged(l, t, oldl, oldt);
            }
        }
    }
}
