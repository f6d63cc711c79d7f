/*
 * Draws the row of weekday labels above the month grid, one label centered in each seventh of the
 * width, starting with Sunday to match CalendarView's columns. onMeasure sets a fixed
 * density-based size when the parent gives only an upper bound. The setters change fields that
 * onDraw reads on the next draw.
 */
package com.veldalio.so.ui.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 日历头部UI
 */

public class WeekView extends View {

    private String[] weeks = {"日", "一", "二", "三", "四", "五", "六"};
    private DisplayMetrics displayMetrics;
    private int weekTextSize = 14;
    private int weekTextColor = Color.parseColor("#88000000");
    private int weekBgColor = Color.parseColor("#ffffff");

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The display metrics are read once, for dp scaling in onMeasure and sp text size in
        // onDraw.
        displayMetrics = getResources().getDisplayMetrics();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthResult = width;
        int heightResult = height;

        if (widthMode == MeasureSpec.AT_MOST) {
            // Under AT_MOST the bound is replaced by a fixed multiple of density. EXACTLY and
            // UNSPECIFIED keep the size from the spec.
            widthResult = (int) (300 * displayMetrics.density);
        }
        // An AT_MOST height becomes 30 dp, which is 90 pixels at density 3.
        if (heightMode == MeasureSpec.AT_MOST) {
            heightResult = (int) (30 * displayMetrics.density);
        }

        setMeasuredDimension(widthResult, heightResult);
    }

    private final Paint mPaint = new Paint();

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        mPaint.setColor(weekBgColor);
        canvas.drawRect(0, 0, width, height, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(weekTextSize * displayMetrics.scaledDensity);
        mPaint.setColor(weekTextColor);

        // Column width is always a seventh of the width, whatever the length of the weeks array.
        int colWidth = width / 7;
        for (int i = 0; i < weeks.length; i++) {
            String week = weeks[i];
            // x centers the label in its column; y is the baseline that puts the text's vertical
            // middle at half the view height.
            canvas.drawText(week, colWidth * i + (colWidth - (int) mPaint.measureText(week)) / 2,
                    (int) (height / 2 - (mPaint.ascent() + mPaint.descent()) / 2), mPaint);
        }

    }

    /**
     * The setters do not invalidate; new values show on the next draw.
     */
    public void setWeeks(String[] weeks) {
        this.weeks = weeks;
    }

    public void setWeekTextSize(int weekTextSize) {
        this.weekTextSize = weekTextSize;
    }

    public void setWeekBgColor(int weekBgColor) {
        this.weekBgColor = weekBgColor;
    }

    public void setWeekTextColor(int weekTextColor) {
        this.weekTextColor = weekTextColor;
    }
}
