/*
 * Immutable event carrying two independent flags fixed at construction: whether the list may
 * scroll and whether it should refresh. There are no setters.
 */
package com.veldalio.so.state;

/**
 * EventBus事件: 首页头部收起或展开时通知新闻列表是否可滑动, 以及是否需要刷新
 */
public class ScrollUpdateState {
    private boolean scrollEnable;
    private boolean toUpdate;

    public ScrollUpdateState(boolean scrollEnable, boolean toUpdate) {
        this.scrollEnable = scrollEnable;
        this.toUpdate = toUpdate;
    }

    public boolean isScrollEnable() {
        return scrollEnable;
    }

    public boolean isToUpdate() {
        return toUpdate;
    }
}
