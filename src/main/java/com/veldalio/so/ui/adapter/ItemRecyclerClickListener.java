/*
 * Declares the callback an adapter uses to hand a tapped row's item to its owner, plus a nested
 * variant that reports a position and a view.
 */
package com.veldalio.so.ui.adapter;

import android.view.View;

public interface ItemRecyclerClickListener {
    void onItemRecyclerClick(Object item);

    public interface ItemClickListener {
        public void onItemClickListener(int position, View view);
    }
}
