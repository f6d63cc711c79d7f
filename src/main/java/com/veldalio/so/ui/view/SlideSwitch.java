/*
 * Toggle switch drawn from three bitmaps: off background, on background and thumb. A finished tap
 * flips state, notifies the listener at once and starts a worker thread that moves slideX toward
 * the new side while requesting redraws. onDraw paints the fixed on or off look, or while sliding
 * splits the two backgrounds at slideX with the thumb centred there.
 */
package com.veldalio.so.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.veldalio.so.R;
import com.veldalio.so.utility.LogUtils;

public class SlideSwitch extends View
{

	public final static String TAG = "SlideSwitch";

	// 关闭、打开、滑动中三种状态
	public final static int STATE_OFF = 0, STATE_ON = 1, STATE_SLIDING = 2;

	private String onText = " ";// 打开后的文字
	private String offText = " ";// 关闭后的文字

	private int state = STATE_ON;

	private boolean dragging = false;// 是否滑动状态
	private int downX = 0, slideX = 0, touchX = 0;// 按下的位置（x轴）,滑动中的位置


	private int switchWidth = 0, switchHeight = 0, thumbWidth = 0;
	// 关闭背景，打开背景，滑块图片各一张
	Bitmap offBitmap;
	Bitmap onBitmap;
	Bitmap thumbBitmap;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);


	private OnSwitchChangedListener listener = null;

	public interface OnSwitchChangedListener
	{
		public void onSwitchChanged(SlideSwitch v, int status);
	}

	public SlideSwitch(Context context)
	{
		this(context, null);
	}

	public SlideSwitch(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public SlideSwitch(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init()
	{

		Resources res = getResources();

		offBitmap = BitmapFactory.decodeResource(res, R.mipmap.setting_switch_off);
		onBitmap = BitmapFactory.decodeResource(res, R.mipmap.setting_switch_on);
		thumbBitmap = BitmapFactory.decodeResource(res, R.mipmap.setting_switch_thumb);

		// The on bitmap's size becomes the size of the whole switch and the bounds used to cut the
		// off bitmap while sliding.
		switchWidth = onBitmap.getWidth();
		switchHeight = onBitmap.getHeight();
		thumbWidth = thumbBitmap.getWidth();
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params)
	{

		// Whatever size the caller asks for is overwritten with the bitmap size, and the passed
		// params object itself is modified.
		params.width = switchWidth;
		params.height = switchHeight;
		super.setLayoutParams(params);
	}

	public void setOnSwitchChangedListener(OnSwitchChangedListener listener)
	{
		this.listener = listener;
	}

	public void setText(String on, String off)
	{
		onText = on;
		offText = off;
		invalidate();
	}

	public void setStatus(boolean status)
	{
		state = status ? STATE_ON : STATE_OFF;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{

		int start = 0;
		int end = 10;
		LogUtils.d(TAG, "onTouchEvent  x=" + event.getX());
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:

			{
				downX = (int) event.getX();
				touchX = (int) event.getX();
			}
			break;

			case MotionEvent.ACTION_UP:

			{

				// Maps 1 to 0 and 0 to 1; a state of 2 (sliding) becomes 1.
				state = Math.abs(state - 1);
				// start animation;
				if (state == STATE_OFF)
				{

					// end keeps its initial 10, so turning off slides from the right edge down to
					// 10, and turning on slides from 10 to switchWidth.
					start = switchWidth;

				}
				else
				{
					start = 10;
					end = switchWidth;

				}
				AnimationRunnable ar = new AnimationRunnable(start, end, 1);
				new Thread(ar).start();

				// Called right after the thread starts, before the thumb has moved, with the new
				// on or off value.
				if (listener != null)
					listener.onSwitchChanged(this, state);

			}
			break;

			default:
				break;
		}

		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		paint.setTextSize(14.f);
		paint.setTypeface(Typeface.DEFAULT_BOLD);

		// Any other state takes the sliding branch, which first resolves state from slideX: with
		// switchWidth 80, slideX 50 gives on. The worker sets sliding again before each step, so
		// only the draw after its final postInvalidate leaves state on or off.
		if (state == STATE_OFF)
		{
			drawBitmap(canvas, null, null, offBitmap);
			drawBitmap(canvas, null, null, thumbBitmap);
			paint.setColor(Color.rgb(105, 105, 105));
			canvas.translate(thumbBitmap.getWidth(), 0);
			canvas.drawText(offText, 0, 20, paint);
		}
		else if (state == STATE_ON)
		{

			drawBitmap(canvas, null, null, onBitmap);
			int i = canvas.save();
			canvas.translate(onBitmap.getWidth() - thumbBitmap.getWidth(), 0);
			drawBitmap(canvas, null, null, thumbBitmap);
			paint.setColor(Color.WHITE);
			canvas.restoreToCount(i);
			canvas.drawText(onText, 17, 20, paint);
		}
		else
		{
			// draw animating
			state = (slideX > switchWidth / 2) ? STATE_ON : STATE_OFF;

			// draw onBackground
			drawBitmap(canvas, new Rect(0, 0, slideX, switchHeight), new Rect(0, 0, slideX, switchHeight), onBitmap);
			// draw on text
			paint.setColor(Color.WHITE);
			canvas.drawText(onText, 17, 20, paint);

			// draw offBackground
			int save = canvas.save();

			canvas.translate(slideX, 0);
			drawBitmap(canvas, new Rect(slideX, 0, switchWidth, switchHeight), new Rect(0, 0, switchWidth - slideX,
					switchHeight), offBitmap);
			canvas.restoreToCount(save);

			// draw offText
			save = canvas.save();
			// Clipped so the off text shows only over the off region and is hidden where the on
			// background has been uncovered.
			canvas.clipRect(slideX, 0, switchWidth, switchHeight);
			canvas.translate(thumbWidth, 0);
			paint.setColor(Color.rgb(105, 105, 105));
			canvas.drawText(offText, 0, 20, paint);
			canvas.restoreToCount(save);

			// draw thumb
			save = canvas.save();
			// Left edge at slideX minus half the thumb, so the thumb is centred on the split
			// point.
			canvas.translate(slideX - thumbWidth / 2, 0);
			drawBitmap(canvas, null, null, thumbBitmap);
			canvas.restoreToCount(save);

		}
	}

	/**
	 * draw a bitmap. if dst is null, the bitmap's own size is used
	 * 
	 * @param canvas
	 * @param src
	 *            part of the bitmap to draw, null for the whole bitmap
	 * @param dst
	 *            will flat the src to this rectangle
	 * @param bitmap
	 *            bitmap to draw
	 */
	public void drawBitmap(Canvas canvas, Rect src, Rect dst, Bitmap bitmap)
	{

		canvas.drawBitmap(bitmap, src, (dst == null) ? new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()) : dst,
				new Paint());
	}

	/**
	 * Runs off the UI thread, writing slideX and state that onDraw reads, and uses postInvalidate
	 * because invalidate must be called on the UI thread.
	 */
	private class AnimationRunnable implements Runnable
	{
		private int startPos = 0, endPos = 0, duration = 1;

		public AnimationRunnable(float start, float end, int duration)
		{
			this.startPos = (int) start;
			this.endPos = (int) end;
			this.duration = duration;

		}

		@Override
		public void run()
		{


			int dir = (endPos > startPos) ? 5 : -5;


			if (duration == 0)
			{
				state = STATE_SLIDING;
				postInvalidate();
			}
			else
			{

				LogUtils.d(TAG, "start Animation: [ " + startPos + " , " + endPos + " ]");

				// Steps 5 pixels every 10 ms and stops once within 5 of the end: from 10 to 80 it
				// sets 15, 20, through 70, then 80 below.
				for (int i = startPos + dir; Math.abs(i - endPos) > 5; i += dir)
				{
					slideX = i;
					state = STATE_SLIDING;
					postInvalidate();

					try
					{
						Thread.sleep(10);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
				slideX = endPos;
				postInvalidate();
			}

		}
	}
}
