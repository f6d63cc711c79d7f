/*
 * Turns taps on RecyclerView rows into OnItemClickListener calls by watching touch events in the
 * intercept hook. The gesture detector is created lazily on the first event because it needs the
 * RecyclerView's context.
 */
package com.veldalio.so.ui.adapter.citylist;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    public static interface OnItemClickListener {
        public void onItemClick(View child, int position);

    }

    private OnItemClickListener listener;

    private GestureDetector gestureDetector;

    public RecyclerTouchListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Reports a click when a single tap ends over a child. The gesture is never intercepted, so
     * scrolling still reaches the RecyclerView. The position
     * can be RecyclerView.NO_POSITION.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (null == gestureDetector) {
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent ev) {
                    // Returning true only for a single tap-up makes onTouchEvent report the end of
                    // a tap, which is the only moment a click is reported.
                    return true;
                }
            });
        }
        boolean tapped = gestureDetector.onTouchEvent(e);
        // The child is looked up at the current event's coordinates, so it is the row under the
        // finger where the tap ended.
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (tapped && null != child && null != listener) {
            listener.onItemClick(child,rv.getChildAdapterPosition(child));
        }

        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
