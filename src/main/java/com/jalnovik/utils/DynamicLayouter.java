/*
 * Lets a user drag a view that slides in from one screen edge, and on release animates it to fully
 * shown or fully hidden. Its drag bounds come either from the screen size after the first layout
 * pass or from the caller. The owner forwards each touch event to feedMotionEvent, which moves the
 * view on ACTION_MOVE and settles it on ACTION_UP or ACTION_CANCEL. Movement is done by calling
 * layout() on the view directly through the static shift helpers.
 */
package com.jalnovik.utils;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.jalnovik.utils.anim.AnimationHelper;

/**
 * 不规则view的拖动
 */
public class DynamicLayouter {
	/**
	 * The side of the screen the view slides in from. TOP and LEFT views are bound to
	 * [-size, 0], BOTTOM and RIGHT views to [screen - size, screen]; all follow the finger.
	 */
	public enum Orientation { TOP, BOTTOM, LEFT, RIGHT }
	
	private View mView;
	private Orientation mOrientation;
	/**
	 * Allowed range for the view's left edge (horizontal) or top edge (vertical) during a drag.
	 */
	private int mBoundLow;
	private int mBoundHigh;
	/**
	 * True only for the explicit-bounds constructor; then the settle threshold is the width of the
	 * range rather than the view size.
	 */
	private boolean mIsManualBound;
	
	public DynamicLayouter(View view, Orientation orientation)
	{
		mView = view;
		mOrientation = orientation;
		mView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() 
		{
			@Override
			public void onGlobalLayout() {				
				// Removed at once so the bounds are computed from the first measured size only.
				mView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				int width    = com.jalnovik.utils.DeviceInfo.getScreenWidth();
				int height   = com.jalnovik.utils.DeviceInfo.getScreenHeight();
				
				if (isHorizontal())
				{
					if (followsTouchDirection())
					{
						mBoundLow  = -mView.getWidth();
						mBoundHigh = 0;
					}
					else
					{
						mBoundLow  = width - mView.getWidth();
						mBoundHigh = width;
					}	
				}
				else
				{
					if (followsTouchDirection())
					{
						mBoundLow  = -mView.getHeight();
						mBoundHigh = 0;
					}
					else
					{
						mBoundLow  = height - mView.getHeight();
						mBoundHigh = height;
					}
				}
			}
		});
	}
	
	public DynamicLayouter(View view, Orientation orientation, int lower, int upper)
	{
		mView = view;
		mOrientation = orientation;
		mBoundLow  = lower;
		mBoundHigh = upper;
		
		mIsManualBound = true;
	}
	
	/**
	 * Raw screen coordinate of the previous event; ACTION_DOWN must arrive first, or the first
	 * move is measured from 0.
	 */
	float mLastPos = 0;
	
	public void feedMotionEvent(MotionEvent ev)
	{
		switch (ev.getAction() & MotionEvent.ACTION_MASK)
		{
			case MotionEvent.ACTION_DOWN:
				mLastPos = isHorizontal() ? ev.getRawX() : ev.getRawY();
				break;
			
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Pixels of the view now on screen: for LEFT its right edge, for RIGHT the
				// distance from the upper bound to its left edge, and TOP and BOTTOM alike.
				int outVisible;
				if (isHorizontal())
				{
					if (followsTouchDirection())
						outVisible = mView.getRight();
					else
						outVisible = mBoundHigh - mView.getLeft();
				}
				else
				{
					if (followsTouchDirection())
						outVisible = mView.getBottom();
					else
						outVisible = mBoundHigh - mView.getTop();
				}
				
				// Less than half visible snaps hidden, otherwise fully shown. Example: a LEFT view
				// 300 px wide with left -200 shows 100 < 150, so it moves -100 to left -300. A
				// RIGHT view of 300 on a 1080 screen at left 900 shows 180, so it moves 120,
				// negated to -120, ending at 780.
				int bustThreshold;
				if (mIsManualBound)
					bustThreshold = mBoundHigh - mBoundLow;
				else
					bustThreshold = isHorizontal() ? mView.getWidth() : mView.getHeight();
				
				// 直接将view显示完全或隐藏
				
				boolean bust = (outVisible < bustThreshold/2);
				int animOffsetX,  animOffsetY;
				
				if (isHorizontal())
				{
					if (bust)
						animOffsetX = -outVisible;
					else
						animOffsetX = bustThreshold - outVisible;
					
					// RIGHT and BOTTOM views hide by moving toward larger coordinates, so the
					// direction flips.
					if (!followsTouchDirection())
						animOffsetX = -animOffsetX;
					
					animOffsetY = 0;
				}
				else
				{
					if (bust)
						animOffsetY = -outVisible;
					else
						animOffsetY = bustThreshold - outVisible;

					animOffsetX = 0;
					if (!followsTouchDirection())
						animOffsetY = -animOffsetY;					
				}				
				final int destinationPosOffset = isHorizontal() ? animOffsetX : animOffsetY;

				Animation anim = AnimationHelper.getTranslateAnimation(animOffsetX, 0, 0, animOffsetY, 250, new LinearInterpolator());
				anim.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation arg0) {}
					public void onAnimationRepeat(Animation arg0) {}
					
					public void onAnimationEnd(Animation anim) {
						// The tween only changes drawing; clearing it and shifting by the same
						// offset makes the end position part of the layout, so the view does not
						// jump back.
						mView.clearAnimation();						
						shiftView(destinationPosOffset);
					}
				});
				mView.startAnimation(anim);
				
				break;
				
			case MotionEvent.ACTION_MOVE:
				float pos = isHorizontal() ? ev.getRawX() : ev.getRawY();			
				int delta = (int)(pos - mLastPos);
								
				// Updated even when the move is rejected, so a rejected step is dropped instead of
				// being added to the next one.
				mLastPos = pos;

				int oldOffset = isHorizontal() ? mView.getLeft() : mView.getTop();
				int newOffset = oldOffset + delta;
				// A step that would leave the bounds is ignored entirely, not clamped.
				if (newOffset < mBoundLow || newOffset > mBoundHigh)
					break;
				
				shiftView(delta);
				break;
		}
	}
	
	private void shiftView(int offset)
	{
		if (isHorizontal())
			shiftXBasedOnLeftOffset(mView, offset);
		else
			shiftYBasedOnTopOffset(mView, offset);
	}
	
	private boolean isHorizontal()
	{
		return mOrientation == Orientation.LEFT || mOrientation == Orientation.RIGHT;
	}
	
	private boolean followsTouchDirection()
	{
		return mOrientation == Orientation.TOP || mOrientation == Orientation.LEFT;
	}
	
	public static void shiftXYBasedOnLeftTop(View v, int left, int top)
	{
		v.layout(left, top, left + v.getWidth(), top + v.getHeight());
	}
	
	public static void shiftYBasedOnTopOffset(View v, int topOffset)
	{
		v.layout(v.getLeft(), v.getTop()+topOffset,
                 v.getRight(), v.getTop() + v.getHeight() + topOffset);
	}

	public static void shiftYBasedOnTop(View v, int top)
	{
		v.layout(v.getLeft(), top,
                 v.getRight(), top + v.getHeight());
	}
	
	public static void shiftXBasedOnLeftOffset(View v, int leftOffset)
	{
		v.layout(v.getLeft() + leftOffset, v.getTop(), 
				 v.getLeft() + v.getWidth() + leftOffset, v.getBottom());
	}
	
	public static void shiftXBasedOnLeft(View v, int left)
	{
		v.layout(left, v.getTop(), 
				 left + v.getWidth(), v.getBottom());
	}
	
	public static void shiftXBasedOnRight(View v, int right)
	{
		v.layout(right - v.getWidth(), v.getTop(), 
				 right, v.getBottom());
	}
}
