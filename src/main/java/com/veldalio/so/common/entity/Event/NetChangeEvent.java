/*
 * The network type is set once in the constructor and read through getNetType.
 */
package com.veldalio.so.common.entity.Event;

/**
 * Network state after a change: 0 none, 1 wifi, 2 mobile.
 */
public class NetChangeEvent {

    private int netType;

    public NetChangeEvent(int netType) {
        this.netType = netType;
    }

    public int getNetType() {
        return netType;
    }
}
