package com.veldalio.so.utility;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

import com.veldalio.so.common.constant.ConstantURL;
import com.veldalio.so.ui.component.CommonSearchResultActivity;

import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.jackson.map.ObjectMapper;

/*
 * utils公用方法类
 */
public class Utils {

	private static ObjectMapper mapper;

	/**
	 * 保存定位到的当前位置
	 */
	private double mLongitude = 0;
	private double mLatitude = 0;

	/**
	 * Returns "latitude,longitude" from what is known at call time. With no fix yet it repeats the
	 * previous values, which start as "0.0,0.0".
	 */
	public String getLocation(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// or network
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			Location loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (loc != null) {
				mLatitude = loc.getLatitude();
				mLongitude = loc.getLongitude();
			}
		} else {
			// The listener fills the fields later with no minimum time or distance, so only later
			// calls see its values. A null update sets fixed fallback coordinates.
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, new LocationListener() {
				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {
				}

				@Override
				public void onProviderEnabled(String provider) {
				}

				@Override
				public void onProviderDisabled(String provider) {
				}

				@Override
				public void onLocationChanged(Location location) {
					if (location != null) {
						mLatitude = location.getLatitude();
						mLongitude = location.getLongitude();
					} else {
						mLatitude = 39.869411;
						mLongitude = 116.383337;
					}
				}
			});

			Location loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (loc != null) {
				mLatitude = loc.getLatitude();
				mLongitude = loc.getLongitude();
			}
		}
		return mLatitude + "," + mLongitude;
	}

	private static final Pattern URL_PATTERN = Pattern.compile("^(https?|ftp|file)://.*");

	/**
	 * url must not be null. Only lowercase http, https, ftp and file schemes count as a URL.
	 */
	public static boolean checkURL(String url, Context context) {
		Log.i("SuVeldalio", "刚读取到的" + url);
		boolean usedAsUrl = false;
		Matcher matcher = Utils.URL_PATTERN.matcher(url);
		if (matcher.matches()) {
			Log.i("SuVeldalio", "作为url");
			usedAsUrl = true;
			Intent webViewIntent = new Intent(context, CommonSearchResultActivity.class);
			// This flag is needed because context may not be an Activity.
			webViewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			webViewIntent.putExtra("url", url);
			context.startActivity(webViewIntent);
		}
		return usedAsUrl;
	}

	/**
	 * 得到星期
	 * 
	 * @return 当前星期
	 */
	public static String getWeek() {
		String mWeek;
		Calendar c = Calendar.getInstance();
		// The zone is pinned to GMT+8 whatever the device setting. DAY_OF_WEEK 1 is Sunday.
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		mWeek = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
		if ("1".equals(mWeek)) {
			mWeek = "周天";
		} else if ("2".equals(mWeek)) {
			mWeek = "周一";
		} else if ("3".equals(mWeek)) {
			mWeek = "周二";
		} else if ("4".equals(mWeek)) {
			mWeek = "周三";
		} else if ("5".equals(mWeek)) {
			mWeek = "周四";
		} else if ("6".equals(mWeek)) {
			mWeek = "周五";
		} else if ("7".equals(mWeek)) {
			mWeek = "周六";
		} else {
			mWeek = " ";
		}
		return mWeek;
	}

	public static Location getNetworkLocation(Context packageContext) {
		LocationManager locationManager = (LocationManager) packageContext
				.getSystemService(Context.LOCATION_SERVICE);
		Location loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (loc == null) {
			loc = new Location("TianAnMen");
			loc.setLatitude(39.915);
			loc.setLongitude(116.404);
		}
		return loc;
	}

	/**
	 * createNew returns an unshared mapper. Otherwise all callers get the one lazily built shared
	 * instance, and synchronized keeps it from being built twice.
	 */
	public synchronized static ObjectMapper getMapperInstance(boolean createNew) {
		ObjectMapper localMapper;
		if (createNew) {
			localMapper = new ObjectMapper();
		} else {
			// reuse shared instance:
			if (mapper == null) {
				mapper = new ObjectMapper();
			}
			localMapper = mapper;
		}
		return localMapper;
	}

	public static void shiftXBasedOnLeftAnim(final View view, final int x,
			final int duration, final Interpolator interpolator) {
		// The animation only moves the drawing, by x minus left. For example, left 100 and x 40
		// gives -60.
		TranslateAnimation animation = new TranslateAnimation(0, x - view.getLeft(), 0, 0);
		animation.setDuration(duration);
		animation.setInterpolator(interpolator);
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Clearing first drops the filled-after offset, so the real layout move is not
				// shifted a second time.
				view.clearAnimation();
				Utils.shiftXBasedOnLeft(view, x);
			}
		});
		view.startAnimation(animation);
	}

	public static void shiftXBasedOnLeft(View view, int startX) {
		view.layout(startX, view.getTop(), (startX + view.getWidth()),
				view.getBottom());
	}
	
	public static String getSdCardPath() {
		String path = Environment.getExternalStorageDirectory().toString();
		return path;
	}

	public static String getSplashRandomCMS(){
		Random rand = new Random();
		// This picks an index from 0 to 4, so SPLASH_URLS_CMS needs at least five entries and any
		// beyond five are never used.
		int index = rand.nextInt(5);
		return ConstantURL.SPLASH_URLS_CMS[index];
	}
}
