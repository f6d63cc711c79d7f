package com.veldalio.so.ui.view.freshrecyler;

/**
 * Implementations compare these states with < and <=, so the values must stay ascending in this
 * order.
 */
interface RefreshHeader {
    // 刷新状态 
    int STATE_NORMAL = 0;	// 普通状态
    int STATE_RELEASE = 1;	// 释放
    int STATE_REFRESHING = 2;// 正在刷新
    int STATE_DONE = 3; // 刷新结束或取消

    // 滑动改变刷新状态
    void onMove(float offset);

    // 释放进行刷新
    boolean releaseAction();//返回true 松开刷新,返回false 取消刷新

    //刷新结束
    void refreshComplate();

    // 当前Head View的可见高度
    int getVisiableHeight();
}
