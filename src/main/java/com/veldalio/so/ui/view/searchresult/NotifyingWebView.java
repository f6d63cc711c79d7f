/*
 * WebView that reports scroll changes and touch events to at most one listener of each kind. Each
 * setter replaces the previous listener, and passing null turns that reporting off.
 */
package com.veldalio.so.ui.view.searchresult;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 为WebView增加了滚动状态事件监听OnScrollChangedListener
 */
public class NotifyingWebView extends WebView
{

	private OnScrollChangedListener scrollListener;
	private OnTouchEventListener touchListener;

	public NotifyingWebView(Context context)
	{
		super(context);
	}

	public NotifyingWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public NotifyingWebView(Context context, AttributeSet attrs,
			int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener)
	{
		scrollListener = listener;
	}
	
	public void setOnTouchEventListener(OnTouchEventListener listener)
	{
		touchListener = listener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy)
	{
		super.onScrollChanged(x, y, oldx, oldy);

		// Runs after the superclass has handled the scroll, and passes the new and previous
		// offsets through unchanged.
		if (scrollListener != null)
			scrollListener.onWebScrolled(this, x, y, oldx, oldy);

	}
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// The listener only observes: it runs before the WebView handles the event and cannot stop
		// or consume it, since the result comes from the superclass.
		if (touchListener != null)
		{
			touchListener.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}

	public interface OnScrollChangedListener
	{
		/**
		 * 当WebView滚动时执行
		 */
		public void onWebScrolled(WebView view, int x, int y, int oldx, int oldy);

		/**
		 * 当WebView停止滚动时执行
		 */
		public void onScrollStopped();
	}
	
	public interface OnTouchEventListener
	{
		public void onTouchEvent(MotionEvent event);
	}

}
