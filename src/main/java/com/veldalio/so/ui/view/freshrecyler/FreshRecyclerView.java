/*
 * Extends RecyclerView with pull-to-refresh and load-more. The inner adapter is wrapped in
 * HeaderFooterAdapter together with headerViews and footViews, where key 0 holds the refresh
 * header and the single footer. onTouchEvent passes vertical drags to the refresh header while the
 * top is showing and calls LoadingListener.onRefresh on release; onScrollStateChanged calls
 * onLoadMore when scrolling stops at the last item. The loading and noMoreData flags hold back
 * further loads until the caller reports through refreshComplete or noMoreLoading, which settle
 * the header or the footer.
 */
package com.veldalio.so.ui.view.freshrecyler;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class FreshRecyclerView extends RecyclerView {
    private HeaderFooterAdapter wrapperAdapter;
    private Adapter innerAdapter;
    private RecyRefreshHeader refreshHeader;
    private SparseArray<View> headerViews = new SparseArray<>();
    private SparseArray<View> footViews = new SparseArray<>();
    private boolean pullRefreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private LoadingListener loadingListener;
    /**
     * Drag distance is divided by this, so a 35-pixel finger move grows the header by 20 pixels.
     */
    private static final float DRAG_RATE = 1.75f;
    /**
     * -1 marks that no previous pointer Y is recorded.
     */
    private float lastY = -1;
    private boolean showFootOnNoMore = false;
    private boolean loading;
    /**
     * Set when a load ends with fewer items than before or when noMoreLoading is called. It blocks
     * load-more until a refresh or reset clears it.
     */
    public boolean noMoreData;
    /**
     * Layout manager item count after the last finished load; updateFooterState compares new
     * counts against it.
     */
    public int lastItemCount;

    public FreshRecyclerView(Context context) {
        this(context, null);
    }

    public FreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // pullRefreshEnabled still has its initial value true here, so every instance starts with
        // a refresh header at key 0 and refreshHeader set. The default footer starts hidden.
        if (pullRefreshEnabled) {
            RecyRefreshHeader refreshHeader = new RecyRefreshHeader(context);
            headerViews.put(0, refreshHeader);
            this.refreshHeader = refreshHeader;
        }

        View vFooter = new LoadingMoreFooter(context);
        addFootView(vFooter, false);
        footViews.get(0).setVisibility(GONE);
    }

    /**
     * Keeps at most one footer, at key 0, replacing any earlier one. isFullSpan is stored as
     * showFootOnNoMore, which noMoreLoading reads.
     */
    public void addFootView(View view, boolean isFullSpan) {
        footViews.clear();
        footViews.put(0, view);
        showFootOnNoMore = isFullSpan;
    }

    /**
     * Replaces every header, the refresh header included, with a blank view 1 dp tall. The height
     * is rounded to pixels: at density 3, 3.5 is cast to 3.
     */
    public void clearHeader() {
        headerViews.clear();
        int height = (int) (1 * getContext().getResources().getDisplayMetrics().density + 0.5f);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        View rootView = new View(getContext());
        rootView.setLayoutParams(layoutParams);
        headerViews.put(0, rootView);
    }

    /**
     * Puts a refresh header back at key 0 when pull refresh is on and key 0 holds something else,
     * then appends the view at the next key. After clearHeader, the blank view is replaced, the
     * size stays 1, and the new view lands at key 1.
     */
    public void addHeaderView(View view) {
        if (pullRefreshEnabled && !(headerViews.get(0) instanceof RecyRefreshHeader)) {
            RecyRefreshHeader refreshHeader = new RecyRefreshHeader(getContext());
            headerViews.put(0, refreshHeader);
            this.refreshHeader = refreshHeader;
        }
        headerViews.put(headerViews.size(), view);
    }

    private void updateFooterState() {
        loading = false;
        View footView = footViews.get(0);
        // If the count did not drop since the last load, the footer hides; a drop marks that there
        // is no more data. With lastItemCount at 20, a load that reaches 30 hides the footer and
        // stores 30.
        if (lastItemCount <= getLayoutManager().getItemCount()) {
            if (footView instanceof LoadingMoreFooter) {
                ((LoadingMoreFooter) footView).setState(LoadingMoreFooter.STATE_HIDDEN);
            } else if (footView != null) {
                footView.setVisibility(GONE);
            }

        } else {
            if (footView instanceof LoadingMoreFooter) {
                ((LoadingMoreFooter) footView).setState(LoadingMoreFooter.STATE_NO_MORE);
            } else if (footView != null) {
                footView.setVisibility(GONE);
            }
            noMoreData = true;
        }
        lastItemCount = getLayoutManager().getItemCount();
    }

    public void noMoreLoading() {
        loading = false;
        View footView = footViews.get(0);
        noMoreData = true;
        if (footView instanceof LoadingMoreFooter) {
            ((LoadingMoreFooter) footView).setState(LoadingMoreFooter.STATE_NO_MORE);
        } else if (footView != null) {
            footView.setVisibility(GONE);
        }
        // A footer added with isFullSpan true is shown here even when it is not a
        // LoadingMoreFooter.
        if (showFootOnNoMore && footView != null)
            footView.setVisibility(VISIBLE);
    }

    public void refreshComplete() {
        Log.i("newsFragment", " refreshComplete");
        // The loading flag tells which action is ending: a load-more settles the footer, otherwise
        // the pull refresh ends on the header.
        if (loading) {
            updateFooterState();
        } else {
            refreshHeader.refreshComplate();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregistering from the previous adapter stops its changes from reaching the new wrapper.
        if (innerAdapter != null) {
            innerAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        innerAdapter = adapter;
        wrapperAdapter = new HeaderFooterAdapter(headerViews, footViews, adapter);
        super.setAdapter(wrapperAdapter);
        adapter.registerAdapterDataObserver(dataObserver);
    }

    /**
     * Forwards inner adapter changes to the wrapper with positions shifted by the header count, so
     * inner position 0 with two headers is wrapper position 2.
     */
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapperAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapperAdapter.notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapperAdapter.notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            wrapperAdapter.notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapperAdapter.notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            wrapperAdapter.notifyItemMoved(fromPosition + headerViews.size(), toPosition + headerViews.size());
        }
    };

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Checks only when scrolling settles to idle, and never while a load is already running.
        if (state == RecyclerView.SCROLL_STATE_IDLE && loadingListener != null && !loading && loadMoreEnabled) {
            RecyclerView.LayoutManager layoutManager = getLayoutManager();
            int lastVisibleItemPosition;
            // GridLayoutManager is also a LinearLayoutManager and gets the same call; the
            // staggered layout reports one last position per span, and the largest is used.
            if (layoutManager instanceof GridLayoutManager) {
                lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                int[] into = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(into);
                lastVisibleItemPosition = findMaxValue(into);
            } else {
                lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
            // Loads more when the last item is visible, the content is longer than what is on
            // screen, more data may exist, and the refresh header reports a state below 2.
            if (layoutManager.getChildCount() > 0 && lastVisibleItemPosition >= layoutManager.getItemCount() - 1 &&
                    layoutManager.getItemCount() > layoutManager.getChildCount() && !noMoreData && refreshHeader.getState() < 2) {
                final View footView = footViews.get(0);
                loading = true;
                if (footView instanceof LoadingMoreFooter) {
                    ((LoadingMoreFooter) footView).setState(LoadingMoreFooter.STATE_LOADING);
                } else if (footView != null) {
                    footView.setVisibility(View.VISIBLE);
                }
                // Without an active network the callback is still made, but after 1000 ms.
                if (isNetWorkConnected(getContext())) {
                    loadingListener.onLoadMore();
                } else {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingListener.onLoadMore();
                        }
                    }, 1000);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Seeds lastY from the first event after a reset, so a move with no recorded down yields a
        // zero delta.
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (isOnTop() && pullRefreshEnabled) {
                    refreshHeader.onMove(deltaY / DRAG_RATE);
                    // While the header is pulled out and its state is below 2, returning false
                    // without calling super keeps the list from scrolling under the drag.
                    if (refreshHeader.getVisiableHeight() > 0 && refreshHeader.getState() < 2) {
                        return false;
                    }
                }
                break;
            default:
                // Any other action, including up and cancel, ends the drag. If the header's
                // release starts a refresh, the load-more state is cleared so paging starts over.
                lastY = -1;
                if (isOnTop() && pullRefreshEnabled) {
                    if (refreshHeader.releaseAction()) {
                        if (loadingListener != null) {
                            loadingListener.onRefresh();
                            noMoreData = false;
                            lastItemCount = 0;
                            View footView = footViews.get(0);
                            if (footView instanceof LoadingMoreFooter && footView.getVisibility() != GONE) {
                                footView.setVisibility(GONE);
                            }
                        }
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    /**
     * Expects a non-empty array and returns its largest element.
     */
    private int findMaxValue(int[] arr) {
        int temp = arr[0];
        for (int i : arr) {
            temp = i > temp ? i : temp;
        }
        return temp;
    }

    private int findMinValue(int[] arr) {
        int temp = arr[0];
        for (int i : arr) {
            temp = i < temp ? i : temp;
        }
        return temp;
    }

    public boolean isOnTop() {
        if (headerViews == null || headerViews.size() == 0) {
            return false;
        }
        // Treats the first header having a parent as a sign that the list is showing its top; with
        // no headers it returns false.
        View view = headerViews.get(0);
        if (view.getParent() != null) {
            return true;
        } else {
            return false;
        }
    }


    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    /**
     * Only changes the flag the touch handler reads; a refresh header already in headerViews
     * stays.
     */
    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        this.pullRefreshEnabled = pullRefreshEnabled;
    }

    /**
     * Turning load-more off removes whatever footer is at key 0. Turning it on installs a fresh
     * LoadingMoreFooter in place of any custom footer.
     */
    public void setLoadingMoreEnabled(boolean loadingMoreEnabled) {
        this.loadMoreEnabled = loadingMoreEnabled;
        if (!loadingMoreEnabled) {
            if (footViews != null)
                footViews.remove(0);
        } else {
            if (footViews != null) {
                addFootView(new LoadingMoreFooter(getContext()), false);
            }
        }
    }

    /**
     * Removes the footer only when it is the default LoadingMoreFooter; a custom footer is kept.
     */
    public void setLoadMoreGone() {
        if (footViews != null) {
            View view = footViews.get(0);
            if (view != null) {
                if (view instanceof LoadingMoreFooter)
                    footViews.remove(0);
            }
        }
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Returns false for a null context or when no active network is reported.
     */
    public static boolean isNetWorkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Allows load-more again and hides the default footer; lastItemCount is left as it is.
     */
    public void reset() {
        noMoreData = false;
        View footView = footViews.get(0);
        if (footView instanceof LoadingMoreFooter) {
            ((LoadingMoreFooter) footView).reSet();
        }
    }
}
