/*
 * Contract for a page indicator: build length markers, then highlight one by index.
 */
package com.veldalio.so.ui.view.looperkeyword;

public interface PageIndicator {
    void setCurrent(int position);
    void initView(int length);
}
