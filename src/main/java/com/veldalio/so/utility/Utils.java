/*
 * Shared helpers: device location lookups with fixed fallback coordinates, a URL check that opens
 * the in-app result page, date and duration formatting, a lazily shared JSON mapper, view
 * shifting, image download through a background service, and permission and input-method clean-up.
 * Only getLocation keeps per-instance state. Its latitude and longitude fields are filled at once
 * from the last known fix and later by a one-shot network listener, so a caller must reuse the
 * same Utils object to see the listener's update.
 */
package com.veldalio.so.utility;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

import com.veldalio.so.common.constant.ConstantURL;
import com.veldalio.so.net.download.ImageDownLoadIntentService;
import com.veldalio.so.ui.component.CommonSearchResultActivity;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.jackson.map.ObjectMapper;

/*
 * utils公用方法类
 */
public class Utils {

	/**
	 * Created lazily by getMapperInstance and shared by every caller that does not ask for a fresh
	 * one.
	 */
	private static ObjectMapper mapper;

	/**
	 * 保存定位到的当前位置
	 */
	private double mLongitude = 0;
	/**
	 * Both coordinates start at 0, so a first call with no known fix returns "0.0,0.0".
	 */
	private double mLatitude = 0;
	private LocationListener mNetworkListener;

	public String getLocation(Context context) {
		final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// or network
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			Location loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (loc != null) {
				mLatitude = loc.getLatitude();
				mLongitude = loc.getLongitude();
			}
		} else {
			// Drops the listener from a previous call so that repeated calls register at most one.
			if (mNetworkListener != null) {
				locationManager.removeUpdates(mNetworkListener);
			}
			mNetworkListener = new LocationListener() {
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
						// Fixed fallback used when the callback delivers no location.
						mLatitude = 39.869411;
						mLongitude = 116.383337;
					}
					// One update is enough; the listener unregisters itself after its first
					// callback.
					locationManager.removeUpdates(this);
				}
			};
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mNetworkListener);

			// The listener fires later, so this call returns the last known network fix or values
			// from earlier state.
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
	 * Returns true and opens the result page only when the whole string starts with http, https,
	 * ftp or file followed by "://". The match is case-sensitive, and a null url throws.
	 */
	public static boolean checkURL(String url, Context context) {
		Log.i("SuVeldalio", "刚读取到的" + url);
		boolean usedAsUrl = false;
		Matcher matcher = Utils.URL_PATTERN.matcher(url);
		if (matcher.matches()) {
			Log.i("SuVeldalio", "作为url");
			usedAsUrl = true;
			Intent webViewIntent = new Intent(context, CommonSearchResultActivity.class);
			// Required because context may be a non-activity context such as an application or a
			// service.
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
		// The weekday is taken in UTC+8 whatever the device zone is. Calendar numbers Sunday as 1,
		// hence the mapping below.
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
			// With no cached network fix a fixed fallback point is returned, so the result is
			// never null.
			loc = new Location("TianAnMen");
			loc.setLatitude(39.915);
			loc.setLongitude(116.404);
		}
		return loc;
	}

	public synchronized static ObjectMapper getMapperInstance(boolean createNew) {
		ObjectMapper localMapper;
		// A fresh mapper is not cached. Only the shared path touches the static field, and the
		// method's lock guards it.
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
		// Animates from the current position toward x, measured from the left edge. Fill-after
		// holds the moved image until the real layout catches up.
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
				// Clearing first removes the held translation; laying out before clearing would
				// draw the view offset twice.
				view.clearAnimation();
				Utils.shiftXBasedOnLeft(view, x);
			}
		});
		view.startAnimation(animation);
	}

	/**
	 * Places the left edge at startX and keeps width, top and bottom.
	 */
	public static void shiftXBasedOnLeft(View view, int startX) {
		view.layout(startX, view.getTop(), (startX + view.getWidth()),
				view.getBottom());
	}
	
	public static String getSdCardPath() {
		return Environment.getExternalStorageDirectory().toString();
	}

	public static String getSplashRandomCMS(){
		Random rand = new Random();
		// The index runs from 0 to 4, so SPLASH_URLS_CMS must hold at least five entries.
		int index = rand.nextInt(5);
		return ConstantURL.SPLASH_URLS_CMS[index];
	}

	/**
	 * 今天零点。同一天内每次调用得到相等的 Date，阅读历史按它分组
	 */
	public static Date getYears() {
		Calendar c = Calendar.getInstance();
		// Uses the device's default zone, unlike getWeek.
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	/**
	 * date 的前一天
	 */
	public static Date getPreDay(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DAY_OF_MONTH, -1);
		return c.getTime();
	}

	/**
	 * yyyyMMdd 形式，例如 2017 年 3 月 7 日为 "20170307"
	 */
	public static String getNumberYears(Date date) {
		return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(date);
	}

	/**
	 * 发布时间距现在多久：一分钟内为“刚刚”，一小时内为“n分钟前”，一天内为“n小时前”，
	 * 三十天内为“n天前”，更早的显示日期。time 可以是 yyyy-MM-dd HH:mm:ss，
	 * 也可以是秒或毫秒的时间戳；无法识别时原样返回，null 返回 ""
	 */
	public static String diffDate(String time) {
		if (time == null || time.trim().length() == 0) {
			return "";
		}
		long millis;
		String text = time.trim();
		// All-digit input is a timestamp. Ten digits or fewer count as seconds, so 1500000000
		// becomes 1500000000000 ms; longer values count as milliseconds.
		if (text.matches("\\d+")) {
			millis = Long.parseLong(text);
			if (text.length() <= 10) {
				millis *= 1000;
			}
		} else {
			try {
				millis = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(text).getTime();
			} catch (ParseException e) {
				// Unparseable text comes back untrimmed, exactly as given.
				return time;
			}
		}
		// Integer division floors each unit: 90 minutes gives "1小时前" and 1439 gives "23小时前". A
		// future time gives a negative count and so "刚刚".
		long minutes = (System.currentTimeMillis() - millis) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 60 * 24) {
			return minutes / 60 + "小时前";
		} else if (minutes < 60 * 24 * 30) {
			return minutes / (60 * 24) + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
	}

	/**
	 * 秒数转为播放时长，例如 125 为 "02:05"，3725 为 "01:02:05"
	 */
	public static String secToTime(int seconds) {
		int hour = seconds / 3600;
		int minute = seconds % 3600 / 60;
		int second = seconds % 60;
		// Hours are left out below one hour and are not capped, so 360000 seconds gives
		// "100:00:00".
		if (hour > 0) {
			return String.format(Locale.ENGLISH, "%02d:%02d:%02d", hour, minute, second);
		}
		return String.format(Locale.ENGLISH, "%02d:%02d", minute, second);
	}

	/**
	 * 输入法管理器会一直引用最后获得焦点的 View，页面销毁时把仍指向该页面的引用清掉
	 */
	public static void fixInputMethodManagerLeak(Context destContext) {
		InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}
		for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
			try {
				Field field = InputMethodManager.class.getDeclaredField(name);
				field.setAccessible(true);
				Object view = field.get(imm);
				// Clears a field only when its view belongs to exactly this context, leaving views
				// of other windows in place.
				if (view instanceof View && ((View) view).getContext() == destContext) {
					field.set(imm, null);
				}
			} catch (Throwable t) {
				// 各系统版本字段不同，取不到的跳过
			}
		}
	}

	/**
	 * 在后台把图片保存到缓存的图片目录，文件名取地址最后一段
	 */
	public static void downloadImage(Activity activity, String imageUrl) {
		// Takes the text after the last '/' and drops any query, so .../pic.png?w=1 is saved as
		// pic.png. A trailing '/' leaves the name empty, and a timestamp name is used instead.
		String name = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
		if (name.contains("?")) {
			name = name.substring(0, name.indexOf("?"));
		}
		if (name.length() == 0) {
			name = System.currentTimeMillis() + ".jpg";
		}
		Intent intent = new Intent(activity, ImageDownLoadIntentService.class);
		intent.putExtra("image_url", imageUrl);
		intent.putExtra("image_file_name", name);
		activity.startService(intent);
	}

	/**
	 * packageName 是否已获得读取通讯录的权限
	 */
	public static boolean checkContactPermissions(Context context, String packageName) {
		// Asks the package manager about the given package, which need not be this app.
		return context.getPackageManager().checkPermission(Manifest.permission.READ_CONTACTS, packageName)
				== PackageManager.PERMISSION_GRANTED;
	}
}
