package com.veldalio.so.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.veldalio.utility.DebugUtil;

/**
 * ScrollView whose scrolling can be switched off. While locked, it neither intercepts a child's
 * gesture nor accepts a down event itself.
 */
public class LockableScrollView extends ScrollView {

	// true if we cannot scroll (locked), false if we can scroll (not locked)
	private boolean mLocked;
	
	public LockableScrollView(Context context) {
		this(context, null);
	}
	public LockableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
    }

	public void setLocked(boolean locked) {
		this.mLocked = locked;
	}
	
	public boolean isLocked(){
		return mLocked;
	}

	/**
	 * A down event is refused while scrolling is locked,
	 * every other event is handled by the ScrollView as usual.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		// Returning false for a down means this view gets no further events of that gesture, so a
		// locked view stays out of it until the next down.
		case MotionEvent.ACTION_DOWN:
			if(!mLocked)
			{
				DebugUtil.i(DebugUtil.TAG_EVENT,getClass().getSimpleName()+" onTouchEvent-down; unlocked,return "+super.onTouchEvent(ev));
				return super.onTouchEvent(ev);
			}
			DebugUtil.i(DebugUtil.TAG_EVENT,getClass().getSimpleName()+" onTouchEvent-down; "+"event time"+ev.getEventTime()+" locked,return false");
			break;
		
		default:
			boolean handled = super.onTouchEvent(ev);
			DebugUtil.i(DebugUtil.TAG_EVENT,getClass().getSimpleName()+" "+"onTouchEvent-"+ev.getAction()+"event time "+ev.getEventTime()+"; "+(mLocked?"locked":"unlocked")+",return "+handled);
			return handled;
		}
		
		// locked: do nothing
		return false;
	}
	
	/*
	 * If ScrollView is locked, 
	 * it does not intercept any touch events.
	 * By returning false, we won't 
	 * start taking gestures that don't become scrolls.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When locked, never intercept, so children receive the whole gesture.
		if(mLocked)
		{
			DebugUtil.i(DebugUtil.TAG_EVENT,getClass().getSimpleName()+" onInterceptTouchEvent-"+ev.getAction()+" event time"+ev.getEventTime()+" locked,return false");
			return false;
		}
		DebugUtil.i(DebugUtil.TAG_EVENT,getClass().getSimpleName()+" onInterceptTouchEvent-"+ev.getAction()+" event time"+ev.getEventTime()+" unlocked,return "+super.onInterceptTouchEvent(ev));
		return super.onInterceptTouchEvent(ev);
	}
	
	private OnScrollChangedListener onScrollChangedListener;
	public void setOnScrollListener(OnScrollChangedListener listener) {
		this.onScrollChangedListener = listener;
	}

	public static interface OnScrollChangedListener {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		// The listener is optional. With none set, only the ScrollView's own handling runs.
		if (onScrollChangedListener != null)
			onScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
	}
}
