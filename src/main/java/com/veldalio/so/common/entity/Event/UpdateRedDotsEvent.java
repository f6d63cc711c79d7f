/*
 * The event's arrival is the signal; the boolean it carries is only stored.
 */
package com.veldalio.so.common.entity.Event;

/**
 * Tells the screens to redraw their unread red dots from the stored flags.
 */
public class UpdateRedDotsEvent {

    private boolean mUpdate;

    public UpdateRedDotsEvent(boolean mUpdate) {
        this.mUpdate = mUpdate;
    }
}
