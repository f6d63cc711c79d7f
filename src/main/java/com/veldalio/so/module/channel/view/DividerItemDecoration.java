/*
 * Reserves one pixel at the right and/or bottom of every child through getItemOffsets, then onDraw
 * paints exactly that reserved strip, so each flag both opens the gap and fills it.
 */
package com.veldalio.so.module.channel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 1px grey dividers between RecyclerView items: a horizontal line under each item and/or a
 * vertical line at its right.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final boolean drawHorizontal;
    private final boolean drawVertical;
    private final int dividerSize;
    private final Paint paint = new Paint();

    public DividerItemDecoration(Context context, boolean drawHorizontal, boolean drawVertical) {
        this.drawHorizontal = drawHorizontal;
        this.drawVertical = drawVertical;
        this.dividerSize = 1;
        paint.setColor(Color.parseColor("#E5E5E5"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Offsets go only to the right and bottom, so the first row and the first column get no
        // line above or to the left of them.
        outRect.set(0, 0, drawVertical ? dividerSize : 0, drawHorizontal ? dividerSize : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (drawHorizontal) {
                // With both flags on, the bottom line is stretched by dividerSize to fill the
                // corner under the right-hand line. For a child spanning x 0–100 and ending at
                // y=50, it covers x 0–101 and y 50–51.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + (drawVertical ? dividerSize : 0),
                        child.getBottom() + dividerSize, paint);
            }
            if (drawVertical) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + dividerSize, child.getBottom(), paint);
            }
        }
    }
}
