/*
 * Lists city groups, one row per UserProfile header whose getNameSort value is the group key. Each
 * row shows that key and holds a nested four-column grid. The grid is built by a fresh CityAdapter
 * over the matching list from the map given to setCityName. The click listener is passed down to
 * each nested adapter when its row is bound.
 */
package com.veldalio.so.ui.adapter.citylist;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.view.ViewGroup;

import com.veldalio.so.R;
import com.veldalio.so.module.profile.UserProfile;

import java.util.ArrayList;
import java.util.List;

/***
 * 城市分组适配器
 */

public class CityGroupAdapter extends ViewHolderAdapter<UserProfile, BaseViewHolder> {
	/***
	 * 按分组存储城市
	 */
	private ArrayMap<String,ArrayList<UserProfile>> cityGroups;
	private RecyclerTouchListener.OnItemClickListener itemClickListener;
	public CityGroupAdapter(Context context) {
		super(context);
	}

	@Override
	protected BaseViewHolder newViewHolder(ViewGroup parent, int viewType) {
		return newGroupViewHolder(parent, viewType);
	}

	@Override
	protected void bindItem(BaseViewHolder holder, int position) {
		bindGroup((CityViewHolder) holder, position);
	}

	protected CityViewHolder newGroupViewHolder(ViewGroup parent, int viewType) {
		return new CityViewHolder(parent, R.layout.item_city_layout);
	}
	//绑定数据
	protected void bindGroup(CityViewHolder holder, int position) {
		holder.headName.setText(items.get(position).getNameSort());
		// setCityName must run before the first bind. A key missing from the map leaves the nested
		// grid with whatever adapter a recycled holder had before.
		if (cityGroups.containsKey(items.get(position).getNameSort())) {
			CityAdapter adapter = new CityAdapter(mContext);
			adapter.setData(cityGroups.get(items.get(position).getNameSort()));
			holder.cityRecycler.setLayoutManager(new GridLayoutManager(mContext, 4));
			adapter.setOnItemClickListener(itemClickListener);
			holder.cityRecycler.setAdapter(adapter);
		}
	}

    @Override
    public void setData(List key) {
        super.setData(key);
    }

    public void setCityName(ArrayMap<String, ArrayList<UserProfile>> cityMap){
		cityGroups = cityMap;
	}
	public void setOnItemClickListener(RecyclerTouchListener.OnItemClickListener listener) {
		itemClickListener = listener;
	}
}
