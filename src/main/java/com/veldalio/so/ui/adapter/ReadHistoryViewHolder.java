/*
 * Row holder for ReadHistoryAdapter that inflates the given layout through BaseViewHolder. It
 * keeps the date header text and the nested news RecyclerView as public fields for binding.
 */
package com.veldalio.so.ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldalio.so.R;
import com.veldalio.so.ui.adapter.citylist.BaseViewHolder;

public class ReadHistoryViewHolder extends BaseViewHolder {
    public TextView timeView;
    public RecyclerView newsList;

    public ReadHistoryViewHolder(ViewGroup parent, @LayoutRes int resId) {
        super(parent, resId);
        timeView = (TextView) findView(R.id.tv_history_time);
        newsList = (RecyclerView) findView(R.id.new_recyclerview);
    }
}
