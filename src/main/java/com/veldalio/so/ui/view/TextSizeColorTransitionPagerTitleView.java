/*
 * A pager title view that, as the pager scrolls, blends its text color between the normal and
 * selected colors from HomePagerTitleView while switching the text size outright. onEnter sets the
 * selected size and onLeave sets the normal size; the selection callbacks do nothing.
 */
package com.veldalio.so.ui.view;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;

/**
 * 字号尺寸变化的ColorTransitionPagerTitleView
 */
public class TextSizeColorTransitionPagerTitleView extends HomePagerTitleView {
    public TextSizeColorTransitionPagerTitleView(Context context) {
        super(context);

    }

    /**
     * Color blends from selected to normal as leavePercent goes from 0 to 1, but the size switches to normal
     * at once.
     */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor(ArgbEvaluatorHolder.eval(leavePercent, mSelectedColor, mNormalColor));
        setTextSize(normalTextSize);

    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // An enterPercent of 0 gives the normal color and 1 gives the selected color.
        setTextColor(ArgbEvaluatorHolder.eval(enterPercent, mNormalColor, mSelectedColor));
        setTextSize(selectedTextSize);

    }

    @Override
    public void onSelected(int index, int totalCount) {

    }

    @Override
    public void onDeselected(int index, int totalCount) {

    }
}
