/*
 * Supplies month arithmetic for the calendar views: how many days a month has under the Gregorian
 * leap rule, and which weekday its first day falls on. Both methods take a 0-based month, as
 * Calendar.MONTH does.
 */
package com.veldalio.so.ui.view.calendar;

import java.util.Calendar;

/**
 * 根据年月 获取对应的月份 天数
 */
public class CalendarUtils{

    /**
     * Adds 1 so the cases read as 1 to 12; an index outside 0 to 11 matches no case and returns
     * -1.
     */
    public static int getMonthDays(int year, int month) {
        int monthDays = -1;
        switch (month + 1) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                monthDays = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                monthDays = 30;
                break;
            case 2:
                if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                    monthDays = 29;
                } else {
                    monthDays = 28;
                }
                break;
        }
        return monthDays;
    }


    /**
     * 判断当前月1号是星期几
     *
     * @param year
     * @param month
     * @return
     */
    public static int getFirstDayWeek(int year, int month) {
        // Returns Calendar.DAY_OF_WEEK, 1 for Sunday through 7 for Saturday.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, 1);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

}
