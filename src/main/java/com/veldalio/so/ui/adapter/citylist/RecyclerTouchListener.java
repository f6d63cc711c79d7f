package com.veldalio.so.ui.adapter.citylist;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    public static interface OnItemClickListener {
        public void onItemClick(View child, int position);

    }

    private OnItemClickListener listener;

    public RecyclerTouchListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Reports a click for the first event intercepted over a child, usually the down event.
     * Returning true sends the rest of the gesture to onTouchEvent, which ignores it. The position
     * can be RecyclerView.NO_POSITION.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (null != child && null != listener) {
            listener.onItemClick(child,rv.getChildAdapterPosition(child));
            return true;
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
