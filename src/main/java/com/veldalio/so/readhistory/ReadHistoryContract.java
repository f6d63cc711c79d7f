/*
 * Pairs the read-history screen's view, which shows items grouped by date or an error message,
 * with its presenter, which has a single load call.
 */
package com.veldalio.so.readhistory;

import android.util.ArrayMap;

import com.veldalio.so.mvp.MvpView;
import com.veldalio.so.mvp.Presenter;
import com.veldalio.so.news.ListItem;

import java.util.Date;
import java.util.List;

public interface ReadHistoryContract {
    interface ReadHistoryView extends MvpView {
        void showSuccessData(List<Date> dateList, ArrayMap<Date, List<ListItem>> itemsByDate);

        void showErrorMsg(String msg);
    }

    interface ReadHistoryPresenter extends Presenter {
        void getReadHistory();
    }
}
