/*
 * Immutable event with one flag set in the constructor; the channel page posts it with true after
 * saving.
 */
package com.veldalio.so.state;

/**
 * EventBus事件: 已选频道改变后通知界面重建频道
 */
public class UpdateState {
    private boolean toUpdate;

    public UpdateState(boolean toUpdate) {
        this.toUpdate = toUpdate;
    }

    public boolean isToUpdate() {
        return toUpdate;
    }
}
