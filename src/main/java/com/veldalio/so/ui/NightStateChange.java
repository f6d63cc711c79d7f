/*
 * Darkens the screen by laying a translucent, untouchable full-screen view tinted with night_state
 * over the app window. It records the chosen mode under the key "skin" in the "pref_day2night"
 * preferences. changeNight adds the overlay and saves night, changeDay removes it and saves day,
 * and delete removes it without touching the saved mode.
 */
package com.veldalio.so.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.veldalio.so.R;

public class NightStateChange {
	
	private Context context;
	private WindowManager mWindowManager;
	private View myView;
	
	private SharedPreferences skinSp;
	public static final String SKIN = "skin";
	public static final String DAY = "day";
	public static final String NIGHT = "night";
	
	public NightStateChange(Context _context) {
		context = _context;
		mWindowManager = (WindowManager)_context.getSystemService(Context.WINDOW_SERVICE);
		skinSp = _context.getSharedPreferences("pref_day2night", Context.MODE_PRIVATE);
	}
	
	private void saveNightMode() {
		Editor edit = skinSp.edit();
		edit.putString(SKIN, NIGHT);
		edit.commit();
	}
	
	public void changeNight() {
		// The not-focusable and not-touchable flags let all input reach the app below; TRANSLUCENT
		// with alpha 0.7 keeps the content visible through the tint.
		LayoutParams mWmParams = new WindowManager.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				LayoutParams.TYPE_APPLICATION,
				LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		mWmParams.gravity = Gravity.BOTTOM;
		mWmParams.y = 10;
		mWmParams.alpha = 0.7f;
		// The overlay view is created once and reused until changeDay clears it.
		if (myView == null) {
			myView = new TextView(context);
			myView.setBackgroundColor(context.getResources().getColor(R.color.night_state));
		}
		mWindowManager.addView(myView, mWmParams);

		saveNightMode();
	}
	
	public void changeDay() {
		// Without an overlay nothing changes, and day is not saved.
		if (myView != null) {
			if (myView.getParent() != null)
				mWindowManager.removeView(myView);
			myView = null;
			Editor edit = skinSp.edit();
			edit.putString(SKIN, DAY);
			edit.commit();
		}
	}
	
	public void delete() {
		// Removes the overlay but keeps the myView reference and the stored mode.
		if (myView != null)
			mWindowManager.removeView(myView);
	}
}
