/*
 * Feeds newsflash entries to an AdapterView, showing each entry's title in a row inflated from
 * newsflash_listitem. Rows are recycled: on first inflation a holder caching the TextView is
 * stored as the view's tag and read back when the view is reused. The constructor stores the
 * caller's list itself, so count and items follow that list.
 */
package com.veldalio.so.card.newsflash;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldalio.so.R;

import java.util.List;

public class NewsflashAdapter extends BaseAdapter {

	private List<NewsflashData> mNewsflashList;
	private LayoutInflater mInflater;
	@Override
	public int getCount() {
		return mNewsflashList.size();
	}

	@Override
	public Object getItem(int position) {
		return mNewsflashList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an id names a row slot, not a particular entry.
		return position;
	}

	public NewsflashAdapter(Context context, List<NewsflashData> mNewsflashList) {
		super();
		this.mNewsflashList = mNewsflashList;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no recycled row exists, so one is inflated without a parent and
		// its holder is attached.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.newsflash_listitem, null);
			holder = new ViewHolder();
			holder.newsflashText = (TextView) convertView.findViewById(R.id.newsflash_text);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder, which avoids a second findViewById.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.newsflashText.setText(mNewsflashList.get(position).title);
		return convertView;
	}

	public static class ViewHolder {
		public TextView newsflashText;
	}
}
