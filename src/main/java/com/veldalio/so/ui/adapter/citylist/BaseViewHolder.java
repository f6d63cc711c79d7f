/*
 * Wraps a RecyclerView item view and memoizes id lookups inside it, so subclasses resolve each
 * child view once through findView instead of searching the tree on every bind.
 */
package com.veldalio.so.ui.adapter.citylist;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> viewCache = new SparseArray<View>();


    /**
     * Inflates the layout against parent to get its layout params, but leaves attaching the view
     * to the RecyclerView.
     */
    public BaseViewHolder(ViewGroup parent, @LayoutRes int subLayoutId) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(subLayoutId, parent, false));
    }

    public BaseViewHolder(View view) {
        super(view);
    }

    protected <T extends View> T findView(@IdRes int resId) {
        View subView = viewCache.get(resId);
        // A missing id caches null, which the next lookup reads as absent, so it searches again.
        if (null == subView) {
            subView = itemView.findViewById(resId);
            viewCache.put(resId, subView);
        }
        return (T) subView;
    }

    protected Context getContext() {
        return itemView.getContext();
    }
}
