/*
 * Robolectric tests of the read history screen. History is written in one of two ways: by tapping
 * an article in the home feed, or by inserting ListItem rows through the app's history DAO. The
 * tests then build ReadHistoryActivity straight from its component and read its list texts, its
 * toast, or its calendar and the list's scroll position. The history table is emptied before every
 * test, because the exact list comparisons depend on it holding only that test's rows.
 */
package com.veldalio.so.mytab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.veldalio.so.AppRunner;
import com.veldalio.so.R;
import com.veldalio.so.app.SoAPP;
import com.veldalio.so.module.channel.data.GreenDaoManager;
import com.veldalio.so.news.ListItem;
import com.veldalio.so.ui.component.MainActivity;
import com.veldalio.so.ui.component.ReadHistoryActivity;
import com.veldalio.so.ui.view.calendar.CalendarUtils;
import com.veldalio.so.utility.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Read history. From the "my" tab it is login-gated (logged out it opens LoginActivity, see
 * MyTabTest); the screen itself is started from its manifest entry over the history the app wrote.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadHistoryTest {

    /**
     * Empties the history table before each test. Rows left from earlier tests would otherwise
     * appear in the list and break the exact comparisons, and the "no data" toast would never
     * show.
     */
    @Before
    public void forgetHistoryOfEarlierTests() {
        GreenDaoManager.getInstance().getSession().getHistoryListEntityDao().deleteAll();
    }

    private static ReadHistoryActivity openHistory(MainActivity main) {
        Intent intent = new Intent().setComponent(new ComponentName(main, ReadHistoryActivity.class));
        ReadHistoryActivity history = Robolectric.buildActivity(ReadHistoryActivity.class, intent).setup().get();
        // The condition passed to AppRunner.waitFor already holds. The call is made for whatever
        // waitFor runs before it checks, so that runs before callers read the list.
        AppRunner.waitFor(() -> true);
        return history;
    }

    /** An item read at the given time and stored under the given day. */
    private static void read(String id, Date day, long readAt) {
        // Stores a minimal article row. Type "4", news type "1" and an empty picture list are
        // fixed. Only the day controls the group the row goes in, and readAt controls its read
        // time.
        ListItem item = new ListItem();
        item.setId(id);
        item.setTitle(id);
        item.setType("4");
        item.setNewsType("1");
        item.setPictureList(new ArrayList<String>());
        item.setYearsTime(day);
        item.setReadTime(new Date(readAt));
        SoAPP.getHistoryManagerDao().insertHistory(item);
    }

    @Test
    public void anArticleReadFromTheHomeFeedIsListedUnderToday() throws Exception {
        MainActivity main = MyTab.openMyTab().get();
        String title = "全国大部地区迎来降温，气象台发布寒潮预警";
        // find returns the view that shows the title. The loop climbs to the direct child of the
        // RecyclerView, which is the row view that handles the tap.
        View row = MyTab.find(main.findViewById(R.id.newsList), title);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();

        ReadHistoryActivity history = openHistory(main);
        List<String> texts = AppRunner.texts(history.findViewById(R.id.recycler_view_history));
        // The list opens with the "今天" day header, followed by that day's items.
        assertEquals("今天", texts.get(0));
        assertTrue(texts.contains(title));
    }

    @Test
    public void withNoHistoryTheScreenSaysThereIsNoData() throws Exception {
        openHistory(MyTab.openMyTab().get());
        // With the table empty, opening the screen shows this toast.
        assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void itemsAreGroupedByDayEvenWhenReadOutOfDayOrder() throws Exception {
        MainActivity main = MyTab.openMyTab().get();
        Date today = Utils.getYears();
        Date yesterday = Utils.getPreDay(today);
        // Reads are interleaved across days: today at 1000 ms, yesterday at 2000 ms, today again
        // at 3000 ms. The expected list is yesterday's date header and its item, then today's date
        // header and its two items in read order.
        read("今天一", today, 1000);
        read("昨天一", yesterday, 2000);
        read("今天二", today, 3000);
        List<String> texts = AppRunner.texts(openHistory(main).findViewById(R.id.recycler_view_history));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        assertEquals(List.of(day.format(yesterday), "昨天一", day.format(today), "今天一", "今天二"), texts);
    }

    @Test
    public void aCalendarTapOnADayWithHistoryJumpsToItAndOtherDaysDoNothing() throws Exception {
        MainActivity main = MyTab.openMyTab().get();
        Calendar day = Calendar.getInstance();
        day.setTime(Utils.getYears());
        int today = day.get(Calendar.DAY_OF_MONTH);
        // Picks a second day in the current month: the 1st when today is later than the 3rd,
        // otherwise the 10th. For example, on the 2nd it picks the 10th. As a result, earlier + 1
        // (the 2nd or the 11th) is never today and never the day that has history.
        int earlier = today > 3 ? 1 : 10;
        day.set(Calendar.DAY_OF_MONTH, earlier);
        read("那天", day.getTime(), 1000);
        read("今天一", Utils.getYears(), System.currentTimeMillis());
        ReadHistoryActivity history = openHistory(main);
        history.findViewById(R.id.custom_action_bar_right_img).performClick();
        View calendarLayout = history.findViewById(R.id.ll_calendar);
        assertEquals(View.VISIBLE, calendarLayout.getVisibility());
        View root = history.getWindow().getDecorView();
        // Measures, lays out and draws the decor view once at 480×800, so the calendar view gets a
        // real size before tapDay divides it into cells.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        root.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));

        // A day with no history: the tap must leave the calendar open.
        tapDay(history.findViewById(R.id.calendarView), earlier + 1);
        assertEquals(View.VISIBLE, calendarLayout.getVisibility());
        tapDay(history.findViewById(R.id.calendarView), earlier);
        assertEquals(View.GONE, calendarLayout.getVisibility());
        RecyclerView list = history.findViewById(R.id.recycler_view_history);
        // The jump is seen through the layout manager's private mPendingScrollPosition, which a
        // scroll request sets. The expected value is list position 1.
        assertEquals(1, (int) ReflectionHelpers.getField(list.getLayoutManager(), "mPendingScrollPosition"));
    }

    /**
     * Taps the calendar cell for a day of the current month on a 7-column, 6-row grid. The cell
     * index is day - 1 + getFirstDayWeek(...) - 1. For example, if getFirstDayWeek returns 3, day
     * 1 maps to cell 2, so x = 2.5 × (width / 7) and y = 0.5 × (height / 6). The divisions width /
     * 7 and height / 6 are integer divisions.
     */
    private static void tapDay(View calendar, int day) {
        Calendar now = Calendar.getInstance();
        int cell = day - 1 + CalendarUtils.getFirstDayWeek(now.get(Calendar.YEAR), now.get(Calendar.MONTH)) - 1;
        float x = (cell % 7 + 0.5f) * (calendar.getWidth() / 7);
        float y = (cell / 7 + 0.5f) * (calendar.getHeight() / 6);
        long t = SystemClock.uptimeMillis();
        // A down event and an up event at the same point and time make up the tap.
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }
}
