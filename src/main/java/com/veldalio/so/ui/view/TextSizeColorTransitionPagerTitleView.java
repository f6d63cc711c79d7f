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
     * Color blends from selected to normal as v goes from 0 to 1, but the size switches to normal
     * at once.
     */
    @Override
    public void onLeave(int i, int i1, float v, boolean b) {
        setTextColor(ArgbEvaluatorHolder.eval(v, mSelectedColor, mNormalColor));
        setTextSize(normalTextSize);

    }

    @Override
    public void onEnter(int i, int i1, float v, boolean b) {
        setTextColor(ArgbEvaluatorHolder.eval(v, mNormalColor, mSelectedColor));
        setTextSize(selectedTextSize);

    }

    /**
     * Empty: onEnter and onLeave already set both color and size.
     */
    @Override
    public void onSelected(int i, int i1) {

    }

    @Override
    public void onDeselected(int i, int i1) {

    }
}
