/*
 * Shows search suggestions as rows of names from InputSearchContactInfo entries, each with a gray
 * location icon and its button hidden. A click on the text notifies the listener set through
 * setOnItemClictener, then saves that name as the selected city in preferences.
 */
package com.veldalio.so.ui.adapter.citylist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.veldalio.so.R;
import com.veldalio.so.common.entity.search.InputSearchContactInfo;
import com.veldalio.so.utility.PrefUtil;

import java.util.List;

public class SuggestAdapter extends ViewHolderAdapter<InputSearchContactInfo, BaseViewHolder> {

    private RecyclerTouchListener.OnItemClickListener itemClickListener;
    public SuggestAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return newSuggestViewHolder(parent,viewType);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, int position) {
        bindSuggest((CityViewHolder) holder,position);
    }

    protected CityViewHolder newSuggestViewHolder(ViewGroup parent, int viewType) {
        return new CityViewHolder(parent, R.layout.suggest_listitem);
    }

    protected void bindSuggest(final CityViewHolder holder, final int position) {
        holder.suggestText.setText(items.get(position).name);
        holder.suggestButton.setVisibility(View.GONE);
        holder.suggestIcon.setBackgroundResource(R.mipmap.location_gray);
        holder.suggestText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No null check here, so setOnItemClictener must run before any suggestion is
                // clicked.
                itemClickListener.onItemClick(holder.suggestText, position);
                PrefUtil.setCityNameSelected(items.get(position).name);
                // The name fills both halves of the stored key, so name A is saved as A_A.
                PrefUtil.setCitySelected(items.get(position).name + "_" +items.get(position).name);
            }
        });
    }

    @Override
    public void setData(List key) {
        // Delegates unchanged, so a null list keeps the previous items.
        super.setData(key);
    }

    public void setOnItemClictener(RecyclerTouchListener.OnItemClickListener listener) {itemClickListener = listener;}
}
