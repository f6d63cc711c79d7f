/*
 * Lets the library compute the line rectangle as it follows the pager, then narrows that rectangle
 * around its centre to a fixed width and draws it with rounded ends. It works directly on the
 * superclass's mLineRect and mPaint.
 */
package com.veldalio.so.ui.view;

import android.content.Context;
import android.graphics.Canvas;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 首页频道指示线：a short rounded line of fixed width, centred under the selected title and
 * sliding with the pager.
 */
public class HomeLinePagerIndicator extends LinePagerIndicator {
    private final float lineWidth;

    public HomeLinePagerIndicator(Context context) {
        super(context);
        // 20 dp converted to pixels; on a density-3 screen this is 60 px.
        lineWidth = 20 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // Only left and right are changed, so the height and vertical position set by the
        // superclass are kept.
        float centerX = mLineRect.centerX();
        mLineRect.left = centerX - lineWidth / 2;
        mLineRect.right = centerX + lineWidth / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height makes both ends semicircles.
        float radius = mLineRect.height() / 2;
        canvas.drawRoundRect(mLineRect, radius, radius, mPaint);
    }
}
