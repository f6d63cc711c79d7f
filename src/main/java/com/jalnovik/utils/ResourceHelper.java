/*
 * Static access point to app resources, system services, assets and activity launches, backed by
 * two static contexts. setContext must run before the resource, service and asset methods, because
 * they read mContext directly. activityContext is a public field that callers assign, and every
 * startActivity path uses it. The URI helpers viewMap, makeCall and checkRestaurant all funnel
 * into startActivity(String) or startActivity(Intent). Most loaders return null rather than throw
 * when a read fails.
 */
package com.jalnovik.utils;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.view.LayoutInflater;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * 用于获取所编译进程序的资源
 *
 */
public final class ResourceHelper {
	/**
	 * Activity used to launch intents and preferred for inflation. It is assigned from outside,
	 * and while it is null every startActivity call throws a NullPointerException.
	 */
	public static Context activityContext;
	/**
	 * Context behind the resource, service and asset lookups, set by setContext.
	 */
	private static Context mContext;

	public static void setContext(Context c) {
		mContext = c;
	}

	public static String getString(int resId) {
		return mContext.getString(resId);
	}

	public static int getColor(int color) {
		Resources r = mContext.getResources();
		return r.getColor(color);
	}

	public static LocationManager getLocationManager() {
		LocationManager lm = (LocationManager) mContext
				.getSystemService(Context.LOCATION_SERVICE);
		return lm;
	}

	public static LayoutInflater getLayoutInflater() {
		// Prefers the activity so inflated views pick up its theme, and falls back to mContext
		// when no activity is set.
		LayoutInflater l = LayoutInflater
				.from(activityContext == null ? mContext : activityContext);
		return l;
	}

	public static PackageManager getPackageManager() {
		return mContext.getPackageManager();
	}

	public static ContentResolver getContentResolver() {
		return mContext.getContentResolver();
	}

	public static NotificationManager getNotificationManager() {
		NotificationManager notiManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		return notiManager;
	}

	public static void checkRestaurant(long restId) {
		Uri uri = null;
		// Any failure here is swallowed, so the caller sees no error. This includes no app
		// handling the shop-info scheme and an unset activityContext.
		try {
			uri = Uri.parse("dianping://shopinfo?id=" + restId);

			Intent intent = new Intent(Intent.ACTION_VIEW, uri);

			startActivity(intent);
		} catch (Exception e) {
			return;
		}

	}

	public static void startActivity(Intent intent) {
		activityContext.startActivity(intent);
	}

	/**
	 * Wraps the string in an ACTION_VIEW intent, so the URI scheme alone decides which app handles
	 * it.
	 */
	public static void startActivity(String uri) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}

	@SuppressLint("DefaultLocale")
	public static void viewMap(double lat, double lng, String title) {
		// Coordinates are fixed to six decimals, e.g. 31.2304, 121.4737 gives
		// "geo:31.230400,121.473700?q=" followed by the encoded title.
		String uri = String.format(Locale.US, "geo:%1$.6f,%2$.6f?q=%3$s", lat, lng, Uri.encode(title));
		startActivity(uri);
	}

	public static void makeCall(String phoneNo) {
		// No encoding is applied: phoneNo goes into the URI as given, e.g. 123 becomes tel:123.
		String uri = String.format("tel:%s", phoneNo);
		startActivity(uri);
	}

	public static Drawable getDrawable(int resId) {
		Drawable d;
		// Returns null instead of throwing when resId names no resource, so callers must check the
		// result.
		try {
			d = mContext.getResources().getDrawable(resId);
		} catch (Resources.NotFoundException e) {
			d = null;
		}

		return d;
	}

	public static String getStringFromFile(String fileName) {
		String data = null;
		try {
			InputStream is = mContext.getAssets().open(fileName);
			// The buffer is sized from available() and filled by a single read. On IOException the
			// method returns null.
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			// Bytes are decoded as UTF-8 regardless of the platform charset.
			data = new String(buffer, "UTF-8");

		} catch (IOException e) {
		}

		return data;
	}

	public static Bitmap getBitmapFromAsset(String fileName) {
		Bitmap b = null;
		try {
			InputStream is = mContext.getAssets().open(fileName);
			// decodeStream yields null for data it cannot decode, so null covers both missing and
			// unreadable assets.
			b = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
		}

		return b;
	}

	public static Bitmap getBitmapFromFile(String fileName) {
		Bitmap b = null;
		try {
			// Reads from the app's private files directory, not from assets. A missing file raises
			// FileNotFoundException, which is an IOException, so null is returned.
			InputStream is = mContext.openFileInput(fileName);
			b = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
		}
		return b;
	}

	public static Bitmap getBitmapFromResource(int resId) {
		// Unlike getDrawable, a missing id throws here. The cast also throws ClassCastException
		// for drawables that are not bitmaps, such as shape drawables.
		Drawable d = mContext.getResources().getDrawable(resId);
		return ((BitmapDrawable) d).getBitmap();
	}

	public static byte[] bytesFromDrawable(Drawable d) {
		byte[] data = null;
		try {
			Bitmap b = ((BitmapDrawable) d).getBitmap();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Quality 100 is the highest JPEG setting. Any transparency is lost because JPEG has
			// no alpha channel.
			b.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			data = bos.toByteArray();
			bos.close();
		} catch (IOException e) {

		}
		return data;
	}
}
