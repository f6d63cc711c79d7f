/*
 * Holds the child views used by the city, group and suggestion adapters, resolving all six ids at
 * construction from whichever layout was inflated.
 */
package com.veldalio.so.ui.adapter.citylist;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalio.so.R;

public class CityViewHolder extends BaseViewHolder {
	/***
	 * 头部城市类别
     */
	TextView headName;
	/***
	 * 装城市的网格
	 */
	RecyclerView cityRecycler;
	/***
	 * 城市名称
	 */
	TextView cityName;

	ImageView suggestIcon;

    TextView suggestText;

    ImageButton suggestButton;

	public CityViewHolder(ViewGroup parent, @LayoutRes int subLayoutId) {
		super(parent, subLayoutId);
		// Ids absent from the inflated layout leave their field null, so each adapter may touch
		// only the fields its own layout provides.
		headName = findView(R.id.head_name);
		cityRecycler = findView(R.id.city_recyclerview);
		cityName = findView(R.id.tv_cityname);
        suggestIcon = findView(R.id.suggest_icon);
        suggestText = findView(R.id.suggest_text);
        suggestButton = findView(R.id.suggest_button);
    }

}
