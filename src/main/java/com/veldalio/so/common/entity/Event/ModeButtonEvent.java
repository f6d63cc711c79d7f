/*
 * Immutable once built, so one instance can be posted to all subscribers of the mode change.
 */
package com.veldalio.so.common.entity.Event;

/**
 * Carries the chosen mode of the bottom mode button: 0 text, 1 voice, 2 scan.
 */
public class ModeButtonEvent {

    private int mType;

    public ModeButtonEvent(int mType) {
        this.mType = mType;
    }

    public int getmType() {
        return mType;
    }
}
