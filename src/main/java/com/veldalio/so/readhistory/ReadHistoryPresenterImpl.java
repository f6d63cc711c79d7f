/*
 * Loads every stored read-history item from the app's history store and groups the items by date
 * for the attached view. attachView must be called before getReadHistory, because results are
 * pushed straight to the view; detachView clears it again.
 */
package com.veldalio.so.readhistory;

import android.util.ArrayMap;

import com.veldalio.so.app.SoAPP;
import com.veldalio.so.mvp.MvpView;
import com.veldalio.so.news.ListItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReadHistoryPresenterImpl implements ReadHistoryContract.ReadHistoryPresenter {

    private ReadHistoryContract.ReadHistoryView view;
    /**
     * Both collections are reused across loads. The map holds each date's items, and dateList
     * holds its keys in display order.
     */
    private ArrayMap<Date, List<ListItem>> itemsByDate;
    private List<Date> dateList;
    private Date currentDate;

    public ReadHistoryPresenterImpl() {
        itemsByDate = new ArrayMap<>();
        dateList = new ArrayList<>();
    }

    @Override
    public void attachView(MvpView view) {
        this.view = (ReadHistoryContract.ReadHistoryView) view;
    }

    @Override
    public void detachView(boolean retainInstance) {
        this.view = null;
    }

    /**
     * An empty store reports a message instead of data. Items are grouped by getYearsTime. The
     * grouping maps are fields and are cleared here before each regrouping.
     */
    @Override
    public void getReadHistory() {
        List<ListItem> allItem = SoAPP.getHistoryManagerDao().getAllItem();
        itemsByDate.clear();
        dateList.clear();
        if (allItem.size() == 0) {
            view.showErrorMsg("没有数据");
        } else {
            if (allItem.size() >= 0) {
                for (int i = 0; i < allItem.size(); i++) {
                    addItemByDate(allItem.get(i).getYearsTime(), allItem.get(i));
                }
            }
            view.showSuccessData(dateList, itemsByDate);
        }
    }

    /**
     * 初始化获取的数据按时间分类
     */
    private void addItemByDate(Date date, ListItem item) {
        if (!itemsByDate.containsKey(date)) {
            itemsByDate.put(date, new ArrayList<ListItem>());
            // Each new date is inserted at the front, so dates end up in reverse order of first
            // appearance: items dated A, A, B give [B, A].
            dateList.add(0, date);
            currentDate = date;
        }
        // Dates are grouped by equals, so two dates with the same millisecond value share one
        // group. Called from getReadHistory, the date is the item's own date, so this check holds.
        if (date.equals(item.getYearsTime())) {
            itemsByDate.get(date).add(item);
        }
    }
}
