/*
 * Adds a text size per state to the library's title view. Each select or deselect callback first
 * applies the library's own changes, such as the colour, and then sets the matching size.
 */
package com.veldalio.so.ui.view;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 首页频道标题：besides the normal/selected colors it has a normal and a selected text size (sp).
 */
public class HomePagerTitleView extends SimplePagerTitleView {
    /**
     * Both sizes start at 0 and are passed straight to setTextSize, so they must be set before the
     * title is first selected or deselected, or the text is drawn at size 0.
     */
    protected float normalTextSize;
    protected float selectedTextSize;

    public HomePagerTitleView(Context context) {
        super(context);
    }

    public void setNormalTextSize(float normalTextSize) {
        this.normalTextSize = normalTextSize;
    }

    public void setSelectedTextSize(float selectedTextSize) {
        this.selectedTextSize = selectedTextSize;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setTextSize(selectedTextSize);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setTextSize(normalTextSize);
    }
}
