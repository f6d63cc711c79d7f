/*
 * Dot-style page indicator: a centred horizontal LinearLayout of ImageViews, one per page, each
 * using a normal or selected round drawable. initView rebuilds every dot and selects the first
 * one. setCurrent moves the highlight from the previous index to the new one. setColor must run
 * before initView, or the dots get whatever drawables are set then, null at first.
 */
package com.veldalio.so.ui.view.looperkeyword;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veldalio.so.utility.DisplayUtils;

public class ShapeView extends LinearLayout implements PageIndicator {

    private int length = 0;
    /**
     * Stays within dots whenever length is above 0, because setCurrent only accepts indexes in
     * range.
     */
    private int currentIndex = 0;
    private ImageView[] dots;
    private Drawable selectedDrawable,normalDrawable;

    public ShapeView(Context context) {
        super(context);
    }

    public ShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An 8dp square with a 4dp corner radius draws as a circle.
     */
    private Drawable createNormalDotDrawable(int normalColor){
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(normalColor);
        drawable.setCornerRadius(DisplayUtils.Dp2Px(getContext(),4));
        drawable.setSize(DisplayUtils.Dp2Px(getContext(),8),DisplayUtils.Dp2Px(getContext(),8));
        return drawable;
    }


    private Drawable createSelectedDotDrawable(int mSelectedColor){
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(mSelectedColor);
        drawable.setCornerRadius(DisplayUtils.Dp2Px(getContext(),4));
        drawable.setSize(DisplayUtils.Dp2Px(getContext(),8),DisplayUtils.Dp2Px(getContext(),8));
        return drawable;
    }
    @Override
    public void setCurrent(int yourCurrentIndex) {
        // Out-of-range indexes are ignored. With length 0 every index is rejected, so initView(0)
        // leaves no dots and does not fail.
        if (yourCurrentIndex >= 0 && yourCurrentIndex <= length - 1) {
            // Clears the old highlight before setting the new one; for the same index, the dot
            // ends up selected.
            dots[currentIndex].setBackground(normalDrawable);
            dots[yourCurrentIndex].setBackground(selectedDrawable);
            currentIndex = yourCurrentIndex;
        }
    }

    @Override
    public void initView(int length) {
        removeAllViews();
        this.length = length;
        currentIndex = 0;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        dots = new ImageView[length];
        for(int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels, not dp, so the spacing between dots varies with screen
            // density.
            params.setMargins(10, 0, 10, 0);
            dots[i].setLayoutParams(params);
            dots[i].setBackground(normalDrawable);
            addView(dots[i]);
        }
        setCurrent(0);
    }

    /**
     * New drawables apply only to dots created or switched afterwards; existing backgrounds are
     * not redrawn.
     */
    public void setColor(int selectedColor,int normalColor){
        this.selectedDrawable =  createSelectedDotDrawable(selectedColor);
        normalDrawable = createNormalDotDrawable(normalColor);
    }
}
