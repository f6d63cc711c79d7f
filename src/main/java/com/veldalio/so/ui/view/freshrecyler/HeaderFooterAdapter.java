/*
 * Wraps another RecyclerView adapter and places caller-supplied header views before its items and
 * footer views after them, so adapter position p maps to wrapped position p minus the header
 * count. getItemViewType gives headers and footers negative types, onCreateViewHolder turns those
 * types back into the stored views, and onBindViewHolder passes only item positions on to the
 * wrapped adapter. The two attach hooks make headers and footers span the full row in grid and
 * staggered-grid layouts.
 */
package com.veldalio.so.ui.view.freshrecyler;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int REFRESH_HEADER_POSITION = 0;
    /**
     * These types are negative so they stay apart from the wrapped adapter's own view types, which
     * must not use these values. The header at position p has its own type, TYPE_HEADER - p.
     */
    private static final int TYPE_REFRESH_HEADER = -5;
    private static final int TYPE_HEADER = -100;
    private static final int TYPE_FOOTER = -3;

    /**
     * Stored by reference, not copied, and their sizes are read on every call, so later changes
     * the caller makes to these arrays shift the position mapping.
     */
    private SparseArray<View> headerViews;
    private SparseArray<View> footerViews;
    private RecyclerView.Adapter wrappedAdapter;

    public HeaderFooterAdapter(SparseArray<View> headerViews, SparseArray<View> footerViews, RecyclerView.Adapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
        this.headerViews = headerViews;
        this.footerViews = footerViews;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if(layoutManager instanceof GridLayoutManager){
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // In a grid, header and footer rows fill the whole span count and each item takes one
            // cell; with 3 spans a header fills its row and items sit three to a row.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return(isHeader(position) || isFooter(position)) ? gridLayoutManager.getSpanCount() : 1;
                }
            });

        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Staggered grids have no span lookup, so each header or footer holder is set to full span
        // as it is attached.
        if(lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams){
            if(isHeader(holder.getLayoutPosition()) || isFooter(holder.getLayoutPosition())){
                StaggeredGridLayoutManager.LayoutParams sglp = (StaggeredGridLayoutManager.LayoutParams) lp;
                sglp.setFullSpan(true);
            }
        }
    }

    public boolean isHeader(int position) {
        return position >= 0 && position < headerViews.size();
    }

    public boolean isFooter(int position){
        // Footers are the last footerViews.size() positions: with 2 headers, 5 items and 1 footer
        // the count is 8 and only position 7 is a footer.
        return position < getItemCount() && position >= getItemCount() - footerViews.size();
    }

    public boolean isRefreshHeader(int position){
        return position == REFRESH_HEADER_POSITION;
    }

    public int getHeadersCount() {
        return headerViews.size();
    }

    public int getFootersCount() {
        return footerViews.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_REFRESH_HEADER){
            return new ExtraViewHolder(headerViews.get(REFRESH_HEADER_POSITION));
        }else if(viewType < TYPE_HEADER){
            // Other headers are looked up by their position, the key they are stored under.
            return new ExtraViewHolder(headerViews.get(TYPE_HEADER - viewType));
        }else if(viewType == TYPE_FOOTER){
            // All footers share one type, and each footer holder is built from the view stored
            // under key 0.
            return new ExtraViewHolder(footerViews.get(0));
        }else{ // normal view
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Headers need no binding, and footer positions fail the range check below: with 2 headers
        // and 5 items, position 7 gives adapterPosition 5, which is not below 5.
        if (isHeader(position)) return;

        // Adapter提供的数据(Data)的位置需要减去Header的个数
        int adapterPosition = position - getHeadersCount();
        if(wrappedAdapter != null && adapterPosition < wrappedAdapter.getItemCount()) {
            wrappedAdapter.onBindViewHolder(holder, adapterPosition);
        }
    }

    @Override
    public int getItemCount() {
        if (wrappedAdapter != null) {
            return getHeadersCount() + getFootersCount() + wrappedAdapter.getItemCount();
        } else {
            return getHeadersCount() + getFootersCount();
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        // Position 0 is checked first, so it gets the refresh-header type, which
        // onCreateViewHolder resolves to the view under key 0.
        if (isRefreshHeader(position)) {
            viewType = TYPE_REFRESH_HEADER;
        } else if (isHeader(position)) {
            // Each other header gets its own type below TYPE_HEADER: position 2 gives -102, which
            // onCreateViewHolder maps back to key 2.
            viewType = TYPE_HEADER - position;
        } else if(isFooter(position)){
            viewType = TYPE_FOOTER;
        }else {

            // Adapter提供的数据(Data)的位置需要减去Header的个数
            int adapterPosition = position - getHeadersCount();
            if (wrappedAdapter != null && adapterPosition < wrappedAdapter.getItemCount()) {
                viewType = wrappedAdapter.getItemViewType(adapterPosition);
            }
        }
        return viewType;
    }

    @Override
    public long getItemId(int position) {
        if (wrappedAdapter != null && position >= getHeadersCount()) {
            int adjPosition = position - getHeadersCount();
            if (adjPosition < wrappedAdapter.getItemCount()) {
                return wrappedAdapter.getItemId(adjPosition);
            }
        }
        // Header and footer positions, and all positions when no wrapped adapter is set, report
        // -1.
        return -1;
    }

    private class ExtraViewHolder extends RecyclerView.ViewHolder {

        public ExtraViewHolder(View itemView) {
            super(itemView);
        }
    }
}
