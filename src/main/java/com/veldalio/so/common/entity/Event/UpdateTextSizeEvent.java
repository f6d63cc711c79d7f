/*
 * Carries one int, mTab, given to the constructor; the setter can replace it afterwards.
 */
package com.veldalio.so.common.entity.Event;

public class UpdateTextSizeEvent {

    private int mTab;
    
    public UpdateTextSizeEvent(int mTab) {
        this.mTab = mTab;
    }

    public int getmTab() {
        return mTab;
    }

    public void setmTab(int mTab) {
        this.mTab = mTab;
    }
}
