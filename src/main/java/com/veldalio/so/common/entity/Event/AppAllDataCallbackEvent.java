/*
 * Immutable after construction; false tells subscribers the load did not succeed.
 */
package com.veldalio.so.common.entity.Event;

/**
 * Result of loading the app's init data: flag is true when it arrived.
 */
public class AppAllDataCallbackEvent {

    private boolean flag;

    public AppAllDataCallbackEvent(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
