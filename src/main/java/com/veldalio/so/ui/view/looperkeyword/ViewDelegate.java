/*
 * Strategy for pushing page count and current position into an indicator.
 */
package com.veldalio.so.ui.view.looperkeyword;

public interface ViewDelegate {
    void setCurrentPosition(int position,PageIndicator pageIndicator);

    void initView(int length,PageIndicator pageIndicator);
}
