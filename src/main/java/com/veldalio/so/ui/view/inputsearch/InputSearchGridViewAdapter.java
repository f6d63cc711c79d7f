/*
 * Shows one page of a keyword list in a grid: page mCurrentIndex covers list indexes from
 * mCurrentIndex * mPagerSize for up to mPagerSize entries. Each cell is a button showing a
 * keyword, and a click hands the whole list and the item's list index to the listener.
 */
package com.veldalio.so.ui.view.inputsearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.veldalio.so.R;
import com.veldalio.so.common.entity.search.InputSearchBaseModel;

import java.util.List;

public class InputSearchGridViewAdapter extends BaseAdapter {
    private List<InputSearchBaseModel> mList;
    private Context mContext;
    private int mCurrentIndex;
    private int mPagerSize;
    OnKeyWordListener mOnKeyWordListener;

    public InputSearchGridViewAdapter(Context context, List<InputSearchBaseModel> list, int current_index, int page_size, OnKeyWordListener listener) {
        this.mList = list;
        this.mContext = context;
        this.mCurrentIndex = current_index;
        this.mPagerSize = page_size;
        mOnKeyWordListener = listener;
    }

    public interface OnKeyWordListener {
        void onKeyWordClick(List<InputSearchBaseModel> list, int position, View view);
    }

    @Override
    public int getCount() {
        // The last page gets the remainder: with 10 items and page size 8, page 0 shows 8 and page
        // 1 shows 10 - 8 = 2.
        if (mList.size() == 0) {
            return 0;
        } else if (mList.size() > (mCurrentIndex + 1) * mPagerSize) {
            return mPagerSize;
        } else {
            return mList.size() - mPagerSize * mCurrentIndex;
        }
    }

    @Override
    public Object getItem(int position) {
        return mList.get(mCurrentIndex * mPagerSize + position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's index in the whole list, not within the page.
        return mCurrentIndex * mPagerSize + position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gridview, parent, false);
            holder = new ItemHolder();
            holder.keyWordButton = (Button) convertView.findViewById(R.id.tv_keyword);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        // The listener is set again on each bind so a recycled button reports the index of its
        // current item.
        final int index = position + mCurrentIndex * mPagerSize;
        // 设置关键字
        holder.keyWordButton.setText(mList.get(index).keyWord);
        if (mOnKeyWordListener != null) {
            final ItemHolder capturedHolder = holder;
            holder.keyWordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnKeyWordListener.onKeyWordClick(mList, index, capturedHolder.keyWordButton);
                }
            });
        }
        return convertView;
    }

    class ItemHolder {
        public Button keyWordButton;
    }
}
