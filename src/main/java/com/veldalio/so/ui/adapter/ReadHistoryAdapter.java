/*
 * Shows read history grouped by day, each row a date header over a nested vertical list of the
 * items read that day. ViewHolderAdapter calls newViewHolder and bindItem, which delegate to
 * createHistoryHolder and bindHistory. bindHistory labels the header and gives the row's inner
 * RecyclerView a new NewsListAdapter holding that day's items. Rows stay unfilled until
 * setHistoryData supplies the map, because bindHistory does nothing while it is null.
 */
package com.veldalio.so.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.ArrayMap;
import android.view.ViewGroup;

import com.veldalio.so.R;
import com.veldalio.so.news.ListItem;
import com.veldalio.so.news.NewsListAdapter;
import com.veldalio.so.ui.adapter.citylist.BaseViewHolder;
import com.veldalio.so.ui.adapter.citylist.ViewHolderAdapter;
import com.veldalio.so.utility.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReadHistoryAdapter extends ViewHolderAdapter {
    /**
     * Maps each day to its items; which day each row shows comes from the inherited items list.
     */
    private ArrayMap<Date, List<ListItem>> historyData;

    public ReadHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return createHistoryHolder(parent, viewType);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, int position) {
        bindHistory((ReadHistoryViewHolder) holder, position);
    }

    protected ReadHistoryViewHolder createHistoryHolder(ViewGroup parent, int viewType) {
        return new ReadHistoryViewHolder(parent, R.layout.item_read_history);
    }

    protected void bindHistory(ReadHistoryViewHolder holder, int position) {
        if (historyData != null) {
            // A new formatter is made on each bind. Its yyyy-MM-dd text serves both for the
            // comparisons, so time of day is ignored, and as the header label.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // The first two groups are labelled "today" / "yesterday" when their dates match
            if (position == 0) {
                if (sdf.format(items.get(0)).equals(sdf.format(Utils.getYears()))) {
                    holder.timeView.setText("今天");
                } else {
                    holder.timeView.setText(sdf.format(items.get(position)));
                }
            } else if (position == 1) {
                if (sdf.format(items.get(1)).equals(sdf.format(Utils.getPreDay(Utils.getYears())))) {
                    holder.timeView.setText("昨天");
                } else {
                    holder.timeView.setText(sdf.format(items.get(position)));
                }
            } else {
                holder.timeView.setText(sdf.format(items.get(position)));
            }
            // The header is made focusable in touch mode and takes focus on each bind.
            holder.timeView.setFocusableInTouchMode(true);
            holder.timeView.requestFocus();
            // items.get(position) is both formatted as the header and used as the key into
            // historyData, so each entry must be one of the map's Date keys. A new adapter and
            // layout manager are created on every bind.
            NewsListAdapter adapter = new NewsListAdapter(mContext, historyData.get(items.get(position)));
            holder.newsList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            holder.newsList.setAdapter(adapter);
        }
    }

    /**
     * Stores the reference only and triggers no refresh.
     */
    public void setHistoryData(ArrayMap<Date, List<ListItem>> historyData) {
        this.historyData = historyData;

    }
}
