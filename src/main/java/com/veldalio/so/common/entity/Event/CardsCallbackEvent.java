/*
 * Both values are fixed at construction, so one event can be handed to every subscriber unchanged.
 */
package com.veldalio.so.common.entity.Event;

/**
 * Result of a card list request: flag is true when the cards were fetched, type tells which
 * request it was.
 */
public class CardsCallbackEvent {

    private boolean flag;
    private int type;

    public CardsCallbackEvent(boolean flag, int type) {
        this.flag = flag;
        this.type = type;
    }

    public boolean getFlag() {
        return flag;
    }
}
