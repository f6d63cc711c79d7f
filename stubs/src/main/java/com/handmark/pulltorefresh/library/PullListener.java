// Stand-in for the pull-to-refresh library's pull listener: told each time the pull state changes (PullToRefreshBase.STATE_*).
package com.handmark.pulltorefresh.library;

public interface PullListener {

    void onPulledChanged(int status);
}
