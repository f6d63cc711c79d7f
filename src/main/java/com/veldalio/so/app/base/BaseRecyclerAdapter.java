/*
 * Generic RecyclerView adapter base that holds a list and a click listener. Each change method
 * edits the list and then sends the matching notify call, so item animations line up with the
 * data.
 */
package com.veldalio.so.app.base;

import android.support.v7.widget.RecyclerView;

import com.veldalio.so.ui.adapter.ItemRecyclerClickListener;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<T> mList;
    public ItemRecyclerClickListener onItemClickListener;

    public void setOnItemClickListener(ItemRecyclerClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public BaseRecyclerAdapter(List<T> lists) {
        this.mList = lists;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, but add, addMore and delete need a non-null list that can
        // be modified.
        return mList == null ? 0 : mList.size();
    }

    public void setLists(List<T> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    //添加一个元素
    public void add(int position, T data) {
        mList.add(position, data);
        notifyItemInserted(position);
    }

    //添加多个元素

    public void addMore(List<T> mList) {
        // The old size is where the insertion starts; for example, 10 items plus 3 new ones notify
        // a range starting at 10 with length 3. Here mList.size() refers to the parameter, not the
        // field.
        int dataCount = this.mList.size();
        this.mList.addAll(mList);
        notifyItemRangeInserted(dataCount, mList.size());

    }

    public void delete(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
    }

    public List<T> getLists() {
        return mList;
    }
}
