// Stand-in for the pull-to-refresh library's scroll listener of PullToRefreshScrollView.InternalScrollViewSDK9.
package com.handmark.pulltorefresh.library;

public interface ScrollListener {

    void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
}
