/*
 * Lets a RecyclerView's vertical scrolling be turned off and on at run time without swapping the
 * layout manager.
 */
package com.veldalio.so.app.base;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 可以关闭竖直滑动的LinearLayoutManager
 */
public class BaseLinearLayoutManager extends LinearLayoutManager {
    private boolean isScrollEnabled = true;

    public BaseLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollenable(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // Both must allow it, so a horizontal manager stays vertically unscrollable even with the
        // flag on.
        return isScrollEnabled && super.canScrollVertically();
    }
}
