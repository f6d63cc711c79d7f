package com.veldalio.so.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BaseViewPager extends ViewPager
{

	private boolean scrollable = true;

	public BaseViewPager(Context context)
	{
		super(context);
	}

	public BaseViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * When scrollable is false, this pager neither intercepts nor handles touch events, so child
	 * views receive touches and the pager does not scroll.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		if (scrollable)
		{
			return super.onInterceptTouchEvent(event);
		}
		else
		{
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return scrollable && super.onTouchEvent(event);
	}

	public void setScrollable(boolean scrollable)
	{
		this.scrollable = scrollable;
	}
}
