/*
 * Shows the user's reading history in a RecyclerView, with a calendar for jumping to a day that
 * has records. A ReadHistoryPresenterImpl is attached in onCreate and asked for data, and it
 * answers through showSuccessData or showErrorMsg. showSuccessData turns each history date into a
 * yyyyMMdd string, marks those days as selectable in the calendar and gives the dates and items to
 * the adapter. The action-bar calendar button and the query-all text toggle or close the calendar
 * panel and scroll the list.
 */
package com.veldalio.so.ui.component;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldalio.so.R;
import com.veldalio.so.app.SoAPP;
import com.veldalio.so.app.base.BaseActivity;
import com.veldalio.so.readhistory.ReadHistoryContract;
import com.veldalio.so.readhistory.ReadHistoryPresenterImpl;
import com.veldalio.so.news.ListItem;
import com.veldalio.so.ui.adapter.ReadHistoryAdapter;
import com.veldalio.so.ui.view.CustomActionBar;
import com.veldalio.so.ui.view.calendar.CalendarView;
import com.veldalio.so.utility.Utils;
import com.veldalio.so.utility.LogUtils;
import com.veldalio.so.utility.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 阅读历史页面
 */
public class ReadHistoryActivity extends BaseActivity implements View.OnClickListener, ReadHistoryContract.ReadHistoryView {

    private CustomActionBar actionBar;
    private LinearLayout calendarLayout;
    private CalendarView calendarView;
    private RelativeLayout loginLayout;
    private TextView monthText;
    private TextView toLoginText;
    private TextView queryAllText;
    private ImageButton lastMonthButton;
    private ImageButton nextMonthButton;
    private RecyclerView historyRecyclerView;
    private LinearLayoutManager layoutManager;
    private ReadHistoryAdapter historyAdapter;
    private ReadHistoryPresenterImpl presenter;
    private Context context;
    /**
     * yyyyMMdd strings from Utils.getNumberYears, in the same order as historyDates. They are
     * passed to the calendar as the days that respond to clicks.
     */
    private List<String> selectedDateStrings; // 有记录的历史数据时间
    /**
     * Tracks whether the calendar panel is hidden; every path that shows or hides calendarLayout
     * updates this flag too.
     */
    private boolean isCalendarHidden = true; // 历史数据时间选择器是否隐藏
    /**
     * Dates from the presenter. When the clicked calendar day matches the date at index i, the
     * list scrolls to position i.
     */
    private List<Date> historyDates = new ArrayList<>();
    private String selectedDate; //选择时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_history);
        selectedDateStrings = new ArrayList<>();
        presenter = new ReadHistoryPresenterImpl();
        context = this;
        // The view is attached before initView and the data request, so the presenter has a view
        // to call back into; detachView in onDestroy undoes this.
        presenter.attachView(this);
        initView();
        presenter.getReadHistory();

    }

    private void initView() {
        historyRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_history); // 历史数据列表
        queryAllText = (TextView) findViewById(R.id.query_all); // 加载所有历史数据
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        historyRecyclerView.setLayoutManager(layoutManager);
        // The adapter is created here but attached to the RecyclerView only in showSuccessData, so
        // the list stays empty until data arrives.
        historyAdapter = new ReadHistoryAdapter(this);
        actionBar = (CustomActionBar) findViewById(R.id.actionbar);
        actionBar.setLeftViewImg(R.mipmap.back);
        actionBar.setTitleView(getResources().getString(R.string.txt_read_history));
        actionBar.setRightViewImg(R.mipmap.calendar);
        actionBar.setOnClickListener(new CustomActionBar.ActionBarInterface() {
            @Override
            public void leftViewClick() {
                finish();
            }

            // 历史数据时期选择器
            @Override
            public void rightImgClick() {
                // Opening the panel first scrolls to the first item, while closing only hides it.
                // calendarLayout is assigned later in initView, which works because this code runs
                // only on a click.
                if (isCalendarHidden) {
                    // 数据定位到第一条
                    layoutManager.scrollToPositionWithOffset(0, 0);
                    layoutManager.setStackFromEnd(true);
                    calendarLayout.setVisibility(View.VISIBLE);
                    isCalendarHidden = false;
                } else {
                    calendarLayout.setVisibility(View.GONE);
                    isCalendarHidden = true;
                }
            }

            @Override
            public void rightTVClick() {
            }

            @Override
            public void openNewsClick() {
            }
        });
        calendarLayout = (LinearLayout) findViewById(R.id.ll_calendar); // 历史数据时间选择弹出框
        loginLayout = (RelativeLayout) findViewById(R.id.rl_login); // 未登录提示
        toLoginText = (TextView) findViewById(R.id.tv_to_login); // 前往登录
        monthText = (TextView) findViewById(R.id.txt_select_month);
        lastMonthButton = (ImageButton) findViewById(R.id.img_select_last_month); // 上月
        nextMonthButton = (ImageButton) findViewById(R.id.img_select_next_month); // 下月
        calendarView = (CalendarView) findViewById(R.id.calendarView); // 历史数据时间选择器
        lastMonthButton.setOnClickListener(this);
        nextMonthButton.setOnClickListener(this);
        toLoginText.setOnClickListener(this);
        // 历史数据时间选择，有点击响应的时间为 selectedDateStrings
        calendarView.setOnClickDate(new CalendarView.OnClickDateListener() {
            @Override
            public void onClickDateListener(int year, int month, int day) {
                if (null == selectedDateStrings) {
                    return;
                }

                // Month and day are zero-padded to two digits, so 3 and 7 become "03" and "07".
                // The joined string has to match what Utils.getNumberYears returns for the
                // stored dates.
                String monthStr = String.valueOf(month);
                if (month < 10) {
                    monthStr = "0" + monthStr;
                }

                String dayStr = String.valueOf(day);
                if (day < 10) {
                    dayStr = "0" + dayStr;
                }

                // A click on any selectable day closes the panel before the list is scrolled.
                calendarLayout.setVisibility(View.GONE);
                isCalendarHidden = true;

                // For example, month 11 and day 5 give "11" and "05" after the year digits. Each
                // index whose date converts to the same string scrolls the list there, so if
                // several dates match, the last one decides the position.
                selectedDate = String.valueOf(year) + monthStr + dayStr; // 选定的时间 ：yyyyMMdd
                for (int i = 0; i < historyDates.size(); i++) {
                    if (selectedDate.equals(Utils.getNumberYears(historyDates.get(i)))) { // 定位到指定历史数据位置
                        layoutManager.scrollToPositionWithOffset(i, 0);
                        layoutManager.setStackFromEnd(true);
                    } else {
                        LogUtils.e("ReadHistory", "记录时间出错");
                    }
                }

            }
        });

        // The panel starts hidden to match isCalendarHidden = true, and the login prompt starts
        // hidden too. monthText shows the calendar's current month text.
        calendarLayout.setVisibility(View.GONE); // 隐藏时间选择列表
        loginLayout.setVisibility(View.GONE); // 未登录拦截弹框
        monthText.setText(calendarView.getDate());

        // 加载所有有记录的历史页面
        queryAllText.setOnClickListener(new ReadHistoryClickListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_select_last_month: {
                // 上一个月
                calendarView.setLastMonth();
                // monthText is refreshed after each month change so it stays in step with
                // calendarView.
                monthText.setText(calendarView.getDate());
                break;
            }
            case R.id.img_select_next_month: {
                // 下一个月
                calendarView.setNextMonth();
                monthText.setText(calendarView.getDate());
                break;
            }
            case R.id.tv_to_login: {
                //登录获取历史记录
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * 清除引用
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the view that was attached in onCreate.
        presenter.detachView(true);
    }

    @Override
    public void showErrorMsg(String msg) {
        // Uses the application instance as the toast context rather than this activity.
        ToastUtils.showToast(SoAPP.getInstance(), msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void showSuccessData(List<Date> historyDates, ArrayMap<Date, List<ListItem>> mHistoryItems) {
        // Replaces the stored dates, then appends their yyyyMMdd forms to selectedDateStrings
        // before handing that list to the calendar.
        this.historyDates = historyDates;
        for (int i = 0; i < this.historyDates.size(); i++) {
            selectedDateStrings.add(Utils.getNumberYears(this.historyDates.get(i)));

        }
        calendarView.setOptionalDate(selectedDateStrings);

        // Both the dates and the grouped items are set on the adapter before it is attached, so
        // the first layout uses the full data.
        historyAdapter.setData(this.historyDates);
        historyAdapter.setHistoryData(mHistoryItems);
        historyRecyclerView.setAdapter(historyAdapter);
    }


    /**
     * 查看所有历史记录监听
     */
    private class ReadHistoryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // 数据定位到第一条
            layoutManager.scrollToPositionWithOffset(0, 0);
            layoutManager.setStackFromEnd(true);
            calendarLayout.setVisibility(View.GONE);
            isCalendarHidden = true;
        }
    }
}
