/*
 * The tab index is fixed at construction; subscribers read it through getmTab.
 */
package com.veldalio.so.common.entity.Event;

/**
 * Asks the main screen to switch to the tab mTab (0 is the home tab).
 */
public class HomeButtonEvent {

    private int mTab;

    public HomeButtonEvent(int mTab) {
        this.mTab = mTab;
    }

    public int getmTab() {
        return mTab;
    }
}
