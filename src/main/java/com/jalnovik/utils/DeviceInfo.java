/*
 * Caches the display size and density once, then serves pixel conversions and the installed
 * package's version. init must run first: it stores the Context that the version lookups use and
 * fills the size fields, which otherwise stay 0 while ScreenSizeFactor stays 1.
 */
package com.jalnovik.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

public final class DeviceInfo {
	private static Context mContext;

	private static int mScreenWidthPixels;
	private static int mScreenHeightPixels;

	public static float ScreenSizeFactor = 1.0f;

	public static void init(Context context) {
		DeviceInfo.mContext = context;
		DisplayMetrics metrics = new DisplayMetrics();
		metrics = DeviceInfo.mContext.getResources().getDisplayMetrics();
		DeviceInfo.mScreenWidthPixels = metrics.widthPixels;
		DeviceInfo.mScreenHeightPixels = metrics.heightPixels;
		ScreenSizeFactor = metrics.density;
	}

	public static int getScreenWidth() {
		return mScreenWidthPixels;
	}

	public static int getScreenHeight() {
		return mScreenHeightPixels;
	}

	/**
	 * Truncates toward zero: with density 1.5, 15 dp gives 22 pixels.
	 */
	public static int pixelsFromDp(int dp) {
		return (int) (dp * ScreenSizeFactor);
	}

	public static String getVersionName() {
		// Returned unchanged only when the package manager cannot find this package.
		String version = "1.6.0 alpha1";
		try {
			PackageManager manager = mContext.getPackageManager();
			PackageInfo info = manager.getPackageInfo(
					mContext.getPackageName(), 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return version;
	}

	public static int getVersionCode() {
		// Same fallback pattern as getVersionName, with a literal code returned when the lookup
		// fails.
		int versionCode = 201306004;
		try {
			PackageManager manager = mContext.getPackageManager();
			PackageInfo info = manager.getPackageInfo(
					mContext.getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionCode;
	}
}
