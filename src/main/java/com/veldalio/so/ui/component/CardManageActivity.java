/*
 * Lets the user reorder and delete a list of CardSortItem entries handed over by the launching
 * intent, shown in a DragSortListView. The drop and remove listeners edit the adapter's list in
 * place and then refresh the view. Because the adapter holds the very ArrayList read from the
 * intent, those edits also show up in sortItems. The back button just finishes the activity.
 */
package com.veldalio.so.ui.component;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldalio.so.R;
import com.veldalio.so.module.card.sort.CardSortItem;
import com.veldalio.so.module.card.sort.DragSortListView;
import com.veldalio.so.utility.LogUtils;

import java.util.ArrayList;

public class CardManageActivity extends ListActivity {
    private CardSortAdapter adapter;
    private ArrayList<CardSortItem> sortItems;
    private View backButton;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.card_mange_main);
        // The layout's list must be a DragSortListView, or this cast fails; both listeners are
        // attached before the adapter is set.
        DragSortListView listView = (DragSortListView) getListView();
        listView.setDropListener(dropListener);
        listView.setRemoveListener(removeListener);

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The intent must carry an ArrayList of CardSortItem under "cardSortItems"; without it
        // items is null and the adapter's first getCount call throws.
        sortItems = (ArrayList<CardSortItem>) getIntent().getSerializableExtra("cardSortItems");
        adapter = new CardSortAdapter(sortItems);
        setListAdapter(adapter);
    }

    /**
     * Moves an item by removing it and re-inserting it at the target index, so with [A,B,C,D] and
     * drop(1,3) the list becomes [A,C,D] and then [A,C,D,B].
     */
    private DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            CardSortItem item = (CardSortItem) adapter.getItem(from);
            adapter.remove(item);
            adapter.insert(item, to);

            adapter.notifyDataSetChanged();
            LogUtils.i("ly", " " + from + " -> " + to);
        }

    };

    /**
     * Deletes the row at the given position; ArrayList.remove(Object) drops the first element
     * equal to that item.
     */
    private DragSortListView.RemoveListener removeListener = new DragSortListView.RemoveListener() {
        @Override
        public void remove(int which) {
            adapter.remove(adapter.getItem(which));
            adapter.notifyDataSetChanged();
            LogUtils.i("ly", "remove " + which + " size=" + adapter.getCount());
        }
    };

    class ViewHolder {
        TextView tv;
    }

    private class CardSortAdapter extends BaseAdapter {
        ArrayList<CardSortItem> items;

        public CardSortAdapter(ArrayList<CardSortItem> items) {
            this.items = items;
        }

        public void insert(CardSortItem item, int location) {
            items.add(location, item);
        }

        public void remove(Object obj) {
            items.remove(obj);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            LogUtils.i("ly", " getItem" + position);
            return items.get(position);
        }

        /**
         * Ids are just positions, so a row's id changes whenever it is moved.
         */
        @Override
        public long getItemId(int position) {
            LogUtils.i("ly", " getItemId" + position);
            return position;
        }

        /**
         * Reuses recycled rows by keeping the TextView in a ViewHolder tag, so findViewById runs
         * only when a row is first inflated.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(CardManageActivity.this).inflate(R.layout.card_sort_list_item, null);
                holder.tv = (TextView) view.findViewById(R.id.cardname);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.tv.setText(items.get(position).name);
            LogUtils.i("ly", "getView position:" + position);

            return view;
        }
    }
}
