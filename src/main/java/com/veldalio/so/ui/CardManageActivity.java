/*
 * Lets the user reorder and delete a list of card sort items that arrives through the launching
 * intent. The DragSortListView reports drags and removals to the two listener fields. Those
 * listeners edit the adapter's list and ask the view to redraw. The adapter holds the same
 * ArrayList object read from the intent, so every change lands in that list. onCreate must set the
 * adapter before any drop or remove arrives, because both listeners read the adapter field at call
 * time.
 */
package com.veldalio.so.ui;

import android.app.ListActivity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldalio.so.R;
import com.veldalio.so.card.sort.CardSortItem;
import com.veldalio.so.card.sort.DragSortListView;

import java.util.ArrayList;

/**
 * 
 * 卡片管理界面和功能
 *
 */
public class CardManageActivity extends ListActivity{
	/**
	 * Moves an item by taking it out and re-inserting it at the target index; for [A, B, C] a drop
	 * from 0 to 2 gives [B, C] and then [B, C, A].
	 */
	private DragSortListView.DropListener onDrop =
		    new DragSortListView.DropListener() {
		        @Override
		        public void drop(int from, int to) {
		            CardSortItem item = (CardSortItem) adapter.getItem(from);
		            adapter.remove(item);
		            adapter.insert(item, to);
		            adapter.notifyDataSetChanged();
		            Log.i("ly", " "+from+" -> "+to);
		        }
		    };
	/**
	 * Deletes the row at the given position; the item is looked up first because the adapter's
	 * remove takes the object, not the index.
	 */
	private DragSortListView.RemoveListener onRemove = 
		new DragSortListView.RemoveListener() {
	        @Override
	        public void remove(int which) {
	            adapter.remove(adapter.getItem(which));
	            adapter.notifyDataSetChanged();
	            Log.i("ly","remove "+which+" size="+adapter.getCount());
	        }
	    };
    private CardSortAdapter adapter;
    private View back;
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.card_mange_main);
    // The cast needs the layout's list view to be a DragSortListView.
    DragSortListView lv = ((DragSortListView)getListView());
    lv.setDropListener(onDrop);
    lv.setRemoveListener(onRemove);
    back = findViewById(R.id.back);
    back.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
			
		}
	});
    mCardSortItems = (ArrayList<CardSortItem>) getIntent().getSerializableExtra("cardSortItems");
    adapter=new CardSortAdapter(mCardSortItems);
    setListAdapter(adapter);
  }
  private ArrayList<CardSortItem> mCardSortItems;
  private class CardSortAdapter extends BaseAdapter{
	  ArrayList<CardSortItem> mCardSortItems;
	  public CardSortAdapter(ArrayList<CardSortItem> cardSortItems) {
		  mCardSortItems = cardSortItems;
	}
	  public void insert(CardSortItem item, int to) {
		mCardSortItems.add(to, item);
	}
	  /**
	   * Uses ArrayList.remove(Object), which removes the first element equal to the item.
	   */
	  public void remove(Object item) {
		  mCardSortItems.remove(item);
	}
	@Override
	public int getCount() {
		return mCardSortItems.size();
	}

	@Override
	public Object getItem(int position) {
		Log.i("ly", " getItem"+position);
		return mCardSortItems.get(position);
		
	}

	@Override
	public long getItemId(int position) {
		Log.i("ly", " getItemId"+position);
		// Ids are positions, so an item's id changes when it is moved.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row keeps its TextView in the tag, so findViewById runs only when a row is
		// first inflated.
		if(convertView==null){
			holder = new ViewHolder();
			convertView=LayoutInflater.from(CardManageActivity.this).inflate(R.layout.card_sort_list_item,null);
			holder.tv = (TextView) convertView.findViewById(R.id.cardname);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv.setText(mCardSortItems.get(position).name);
		Log.i("ly","getView position:"+position);
		return convertView;
	}
	  
  }
  class ViewHolder{
	  TextView tv;
  }
}
