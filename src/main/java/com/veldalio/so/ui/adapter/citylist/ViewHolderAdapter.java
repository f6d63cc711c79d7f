/*
 * Base adapter that keeps the item list and context and routes RecyclerView's create and bind
 * calls to the subclass hooks newViewHolder and bindItem, casting holders to the subclass's holder
 * type.
 */
package com.veldalio.so.ui.adapter.citylist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public abstract class ViewHolderAdapter<M, VH extends BaseViewHolder> extends RecyclerView.Adapter<BaseViewHolder> {

	protected List<M> items;

	protected Context mContext;

	public ViewHolderAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return newViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		bindItem((VH) holder, position);
	}

	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}

	protected abstract VH newViewHolder(ViewGroup parent, int viewType);

	protected abstract void bindItem(VH holder, int position);

	/**
	 * A null list is ignored and the old one kept. No notify call is made, so callers refresh the
	 * RecyclerView themselves after replacing data.
	 */
	public void setData(List<M> key) {
		if (null != key) {
			this.items = key;
		}
	}

	public M getItem(int position) {
		return items.get(position);
	}

	public M getItem(VH holder) {
		return getItem(holder.getAdapterPosition());
	}

}
