/*
 * Fills a grid of city names from a list of UserProfile entries. Each name is clickable. A click
 * first notifies the listener handed in through setOnItemClickListener, then saves the chosen city
 * to preferences.
 */
package com.veldalio.so.ui.adapter.citylist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.veldalio.so.R;
import com.veldalio.so.module.profile.UserProfile;
import com.veldalio.so.utility.PrefUtil;

/***
 * 放入全部城市的网格
 */
public class CityAdapter extends ViewHolderAdapter<UserProfile, BaseViewHolder> {
	private RecyclerTouchListener.OnItemClickListener itemClickListener;
	public CityAdapter(Context context) {
		super(context);
	}

	@Override
	protected BaseViewHolder newViewHolder(ViewGroup parent, int viewType) {
		return newCityViewHolder(parent, viewType);
	}

	@Override
	protected void bindItem(BaseViewHolder holder, int position) {
		bindCity((CityViewHolder) holder, position);
	}

	protected CityViewHolder newCityViewHolder(ViewGroup parent, int viewType) {
		return new CityViewHolder(parent, R.layout.list_city_name);
	}

	protected void bindCity(final CityViewHolder holder, final int position) {
		holder.cityName.setText(items.get(position).getCityName());
		holder.cityName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener has no null check, so setOnItemClickListener must run before any
				// city can be clicked.
				itemClickListener.onItemClick(holder.cityName, position);
				String realName = items.get(position).getCityName();
				String realCode = items.get(position).getRealName();
				PrefUtil.setCityNameSelected(realName);
				// Stores the name joined to the getRealName value by an underscore; for example,
				// name A and value B give A_B.
				PrefUtil.setCitySelected(realName + "_" + realCode);
			}
		});
	}
	
	public void setOnItemClickListener(RecyclerTouchListener.OnItemClickListener listener) {
		itemClickListener = listener;
	}
}
