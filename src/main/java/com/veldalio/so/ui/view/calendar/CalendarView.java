/*
 * Draws one month as a 7-column, 6-row grid of day numbers and turns taps on it into date
 * selections. init records today as the current date, setLastMonth and setNextMonth move that year
 * and month and redraw, and onDraw rebuilds dayGrid from CalendarUtils, highlighting days whose
 * yyyyMMdd key is in optionalDates. onClick maps a tap to a cell using the cell size and dayGrid
 * left by the last onDraw, so a draw must come before clicks are handled. Months are 0-based
 * inside the view and 1-based for the listener.
 */
package com.veldalio.so.ui.view.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 月历UI
 */

public class CalendarView extends View {

    /**
     * Six rows fit any month: the latest start, Saturday, plus 31 days reaches offset 36, which is
     * row 5.
     */
    private static final int WEEK_DAYS = 7;
    private static final int WEEK_ROWS = 6;
    private DisplayMetrics displayMetrics;

    /**
     * 可选日期
     */
    private List<String> optionalDates = new ArrayList<>();

    /**
     * 已经选中的日期
     */
    private List<String> selectedDates = new ArrayList<>();

    private Paint mPaint;
    private Paint mCirclePaint;
    private int year;
    private int month;
    private int day;
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    private int cellWidth;
    private int cellHeight;

    /**
     * 存储月历日期的二维数组
     */
    private int[][] dayGrid;
    private int bgColor = Color.parseColor("#FFFFFF");
    private int selectedTextColor = Color.parseColor("#000000");
    private int textColor = Color.parseColor("#CBCBCB");
    private int textSize = 14;
    private int monthDays;
    private int firstDayWeek;
    private boolean clickable = true;
    /**
     * Pointer position of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a drag.
     */
    private int downX = 0;
    private int downY = 0;
    private OnClickDateListener clickListener;

    public CalendarView(Context context) {
        super(context);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        displayMetrics = getResources().getDisplayMetrics();
        mPaint = new Paint();
        mCirclePaint = new Paint();
        mCirclePaint.setColor(Color.parseColor("#ffc0c0"));
        PorterDuffXfermode mXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        mCirclePaint.setXfermode(mXfermode);

        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        setDate(year, month, day);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cell size follows the current view size on every draw, so a resize needs no extra call.
        updateCellSize();

        mPaint.setColor(bgColor);
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), mPaint);

        // 初始化日期网格
        dayGrid = new int[WEEK_ROWS][WEEK_DAYS];

        // 设置字体大小
        mPaint.setTextSize(textSize * displayMetrics.scaledDensity);

        // 根据当前年月  获取月历数据
        monthDays = CalendarUtils.getMonthDays(currentYear, currentMonth);
        firstDayWeek = CalendarUtils.getFirstDayWeek(currentYear, currentMonth);

        //绘制网格
        for (int i = 0; i < monthDays; i++) {
            String s = String.valueOf(i + 1);
            // Column and row come from the day's offset, and column 0 is Sunday, matching
            // WeekView's first label. For a month starting on Wednesday (firstDayWeek 4), day 1
            // has offset 3, giving column 3 in row 0, and day 5 has offset 7, giving column 0 in
            // row 1.
            int j = (i + firstDayWeek - 1) % WEEK_DAYS;
            int k = (i + firstDayWeek - 1) / WEEK_DAYS;

            dayGrid[k][j] = i + 1;
            // Centers the number in its cell; y is the baseline that puts the text's vertical
            // middle at the cell's middle, using ascent plus descent.
            int x_pos = (int) (j * cellWidth + (cellWidth - mPaint.measureText(s)) / 2);
            int y_pos = (int) (k * cellHeight + cellHeight / 2 - (mPaint.ascent() + mPaint.descent()) / 2);

            // Only days in optionalDates get the dark text and a circle of radius 40 pixels behind
            // it; all other days use the light textColor.
            if (optionalDates.contains(formatDate(currentYear, currentMonth, dayGrid[k][j]))) {
                mPaint.setColor(selectedTextColor);
                canvas.drawCircle(x_pos + mPaint.measureText(s) / 2, y_pos - mPaint.measureText(s) / 3, 40, mCirclePaint);
                canvas.drawText(s, x_pos, y_pos, mPaint);
            } else {
                mPaint.setColor(textColor);
                canvas.drawText(s, x_pos, y_pos, mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (clickable) {
                    int upX = (int) event.getX();
                    int upY = (int) event.getY();
                    // Counts as a tap only when the pointer moved less than 10 pixels on both
                    // axes; the midpoint of the down and up positions picks the cell.
                    if (Math.abs(upX - downX) < 10 && Math.abs(upY - downY) < 10) {
                        performClick();
                        onClick((upX + downX) / 2, (upY + downY) / 2);
                    }
                }
                break;
        }
        return true;
    }

    /**
     * 根据点击位置，更新日期状态和重绘界面
     *
     * @param x
     * @param y
     */
    private void onClick(int x, int y) {
        // Clamping keeps a touch at the right or bottom edge inside the grid, because integer
        // division by the truncated cell size can give 7 or 6 there.
        int row = Math.min(y / cellHeight, WEEK_ROWS - 1);
        int col = Math.min(x / cellWidth, WEEK_DAYS - 1);

        // 重置当前日期
        setDate(currentYear, currentMonth, dayGrid[row][col]);
        invalidate();
        // 选中的日期在可选日期中时
        if (clickListener != null) {
            // The listener fires only for days in optionalDates and gets a 1-based month; blank
            // cells hold 0 in dayGrid.
            if (optionalDates.contains(formatDate(currentYear, currentMonth, dayGrid[row][col])))
                clickListener.onClickDateListener(currentYear, currentMonth + 1, currentDay);
        }
    }

    /**
     * 更新单元格尺寸
     */
    private void updateCellSize() {
        cellWidth = getWidth() / WEEK_DAYS;
        cellHeight = getHeight() / WEEK_ROWS;
    }

    /**
     * Stores the caller's list reference and redraws.
     */
    public void setOptionalDate(List<String> optionalDates) {
        this.optionalDates = optionalDates;
        invalidate();
    }

    public void setSelectedDates(List<String> selectedDates) {
        this.selectedDates = selectedDates;
    }

    public List<String> getSelectedDates() {
        return this.selectedDates;
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * Only stores the fields; callers invalidate when they want a redraw.
     */
    private void setDate(int year, int month, int day) {
        currentYear = year;
        currentMonth = month;
        currentDay = day;
    }

    /**
     * 上个月
     */
    public void setLastMonth() {
        // Going back from January gives December of the previous year with the day unchanged.
        // Otherwise a day that is the last of its month becomes the last day of the previous
        // month, so day 31 of month index 2 becomes day 29 or 28 of month index 1.
        int y = currentYear;
        int m = currentMonth;
        int d = currentDay;
        if (m == 0) {
            y = currentYear - 1;
            m = 11;
        } else if (CalendarUtils.getMonthDays(y, m) == d) {
            m = m - 1;
            d = CalendarUtils.getMonthDays(y, m);
        } else {
            m = m - 1;
        }

        setDate(y, m, d);
        invalidate();
    }

    /**
     * 下个月
     */
    public void setNextMonth() {
        // Going forward from December gives January of the next year. Otherwise a month-end day
        // becomes the next month's last day, so day 30 of month index 3 becomes day 31 of month
        // index 4.
        int y = currentYear;
        int m = currentMonth;
        int d = currentDay;
        if (m == 11) {
            y = currentYear + 1;
            m = 0;
        } else if (CalendarUtils.getMonthDays(y, m) == d) {
            m = m + 1;
            d = CalendarUtils.getMonthDays(y, m);
        } else {
            m = m + 1;
        }

        setDate(y, m, d);
        invalidate();
    }

    /**
     * Title text: the year, 年, the 1-based month padded to two digits, then 月. Month index 0 shows
     * as 01.
     */
    public String getDate() {
        if (currentMonth + 1 < 10) {
            return currentYear + "年" + "0" + (currentMonth + 1) + "月";
        } else {
            return currentYear + "年" + (currentMonth + 1) + "月";
        }

    }

    /**
     * Builds the yyyyMMdd key that is matched against optionalDates, converting the 0-based month.
     * Month index 2 with day 5 appends 0305 to the year.
     */
    private String formatDate(int year, int month, int day) {
        month += 1;
        return year + (month < 10 ? "0" + month : String.valueOf(month)) + (day < 10 ? "0" + day : String.valueOf(day));
    }

    /**
     * 日期点击监听
     */
    public interface OnClickDateListener {
        void onClickDateListener(int year, int month, int day);
    }

    public void setOnClickDate(OnClickDateListener listener) {
        clickListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
