/*
 * Stores and reads app settings in Android SharedPreferences through static typed accessors. Each
 * accessor pins one key in one of three preference files, "app_setting", "pref_app_user" or
 * "app_launch", and passes it to the generic setInteger/setString/setBoolean/setLong writers or
 * the matching getters. Those open the file with MODE_MULTI_PROCESS and write with commit(). Every
 * call goes through the static context set by init, so init must run before any other method.
 * Getters fall back to a per-key default when nothing is stored, and the selected-city key holds a
 * ";"-separated list of name_id entries kept newest first by setCitySelected.
 */
package com.veldalio.so.utility;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefUtil {
	/**
	 * Shared by every accessor; it stays null until init runs, and any read or write before then
	 * fails with NullPointerException at getSharedPreferences.
	 */
	public static Context mContext;

	private static Object lock;

	/**
	 * Keeps whichever context is passed in a static field, where it stays for as long as the class
	 * is loaded.
	 */
	public static void init(Context context) {
		mContext = context;
	}

	/**
	 * The int key becomes its decimal text, e.g. 5 is stored under "5", in the same "app_setting"
	 * file as the named keys.
	 */
	public static void setImageString(int key, String value) {
		String sharePreName = "app_setting";
		setString(sharePreName, String.valueOf(key), value);
	}

	/**
	 * Returns "" when nothing is stored for that key.
	 */
	public static String getImageString(int key) {
		String sharePreName = "app_setting";
		return getString(sharePreName, String.valueOf(key), "");
	}

	/**
	 * Only this pair of methods uses the "pref_app_user" file.
	 */
	public static void setIsMiPushNewMessage(boolean value) {
		String sharePreName = "pref_app_user";
		String key = "pref_mi_push_new_message_key";
		setBoolean(sharePreName, key, value);
	}

	public static boolean getIsMiPushNewMessage() {
		String sharePreName = "pref_app_user";
		String key = "pref_mi_push_new_message_key";
		return getBoolean(sharePreName, key, false);
	}

	public static boolean getHasNew() {
		String sharePreName = "app_launch";
		String key = "pref_has_new_key";
		return getBoolean(sharePreName, key, false);
	}

	public static void setHasNew(boolean hasNew) {
		String sharePreName = "app_launch";
		String key = "pref_has_new_key";
		setBoolean(sharePreName, key, hasNew);
	}

	/**
	 * Only this getter and its setter are synchronized, so they serialize with each other on the
	 * PrefUtil class lock but not with the other accessors.
	 */
	public synchronized static boolean isLocationSuccess() {
		String sharePreName = "app_launch";
		String key = "pref_location_success_key";
		return getBoolean(sharePreName, key, false);
	}

	public synchronized static void setIsLocationSuccess(boolean isSuccess) {
		String sharePreName = "app_launch";
		String key = "pref_location_success_key";
		setBoolean(sharePreName, key, isSuccess);
	}

	/**
	 * The Boolean is unboxed for setBoolean, so passing null throws NullPointerException; the same
	 * holds for the Boolean and Integer setters below.
	 */
	public static void setIsLocationTimeOut(Boolean locationTimeOut) {
		String sharePreName = "app_launch";
		String key = "pref_location_timeout_key";
		setBoolean(sharePreName, key, locationTimeOut);
	}

	public static boolean isLocationTimeOut() {
		String sharePreName = "app_launch";
		String key = "pref_location_timeout_key";
		return getBoolean(sharePreName, key, false);
	}

	public static void setCityNameSelected(String cityNameSelected) {
		String sharePreName = "app_launch";
		String key = "pref_city_name_selected_key";
		setString(sharePreName, key, cityNameSelected);
	}

	public static String getCityNameSelected() {
		String sharePreName = "app_launch";
		String key = "pref_city_name_selected_key";
		return getString(sharePreName, key, "");
	}

	public static void setCityLatSelected(String cityLatSelected) {
		String sharePreName = "app_launch";
		String key = "pref_city_lat_selected_key";
		setString(sharePreName, key, cityLatSelected);
	}

	public static String getCityLatSelected() {
		String sharePreName = "app_launch";
		String key = "pref_city_lat_selected_key";
		return getString(sharePreName, key, "");
	}

	public static void setCityLonSelected(String cityLonSelected) {
		String sharePreName = "app_launch";
		String key = "pref_city_lon_selected_key";
		setString(sharePreName, key, cityLonSelected);
	}

	public static String getCityLonSelected() {
		String sharePreName = "app_launch";
		String key = "pref_city_lon_selected_key";
		return getString(sharePreName, key, "");
	}

	public static void setAppIsFirstLauched(Boolean isFirstLauched) {
		String sharePreName = "app_launch";
		String key = "pref_first_lauch_key";
		setBoolean(sharePreName, key, isFirstLauched);
	}

	/**
	 * Reports true until setAppIsFirstLauched stores false.
	 */
	public static boolean getAppIsFirstLauched() {
		String sharePreName = "app_launch";
		String key = "pref_first_lauch_key";
		return getBoolean(sharePreName, key, true);
	}

	public static void setModeType(Integer modeType) {
		String sharePreName = "app_setting";
		String key = "pref_mode_selected_key";
		setInteger(sharePreName, key, modeType);
	}

	/**
	 * Defaults to 1 when no mode has been stored.
	 */
	public static Integer getModeType() {
		String sharePreName = "app_setting";
		String key = "pref_mode_selected_key";
		return getInteger(sharePreName, key, 1);
	}

	public static void setCardEnableState(Integer enableState) {
		String sharePreName = "app_setting";
		String key = "pref_ces";
		setInteger(sharePreName, key, enableState);
	}

	/**
	 * Defaults to 0 when no state has been stored.
	 */
	public static Integer getCardEnableState() {

		String sharePreName = "app_setting";
		String key = "pref_ces";
		return getInteger(sharePreName, key, 0);
	}

	public static void setChannelVersion(String version) {

		String sharePreName = "app_launch";
		String key = "app_channel_version";
		setString(sharePreName, key, version);
	}

	/**
	 * Defaults to the text "0", not to an empty string.
	 */
	public static String getChannelVersion() {

		String sharePreName = "app_launch";
		String key = "app_channel_version";
		return getString(sharePreName, key, "0");
	}

	public static void setSplashIds(String splashIds) {

		String sharePreName = "app_launch";
		String key = "pref_splash_ids";
		setString(sharePreName, key, splashIds);
	}

	public static String getSplashIds() {

		String sharePreName = "app_launch";
		String key = "pref_splash_ids";
		return getString(sharePreName, key, "");
	}

	/** 设置当前选定的城市cityName_cityId；cityName_cityId */
	public final static void setCitySelected(String city) {
		String sharePreName = "app_setting";
		String key = "pref_city_selected_key";

		// An empty store gives "", which splits to one empty element, so cityArrays.length is 1.
		String currentCityInfo = getCitySelected();
		String[] cityArrays = currentCityInfo.split(";");
		String currentCity = "";
		// city must contain "_", or indexOf returns -1 and substring throws
		// StringIndexOutOfBoundsException; target is the name before the first "_".
		String target = city.substring(0, city.indexOf("_"));
		// If target is empty, currentCity stays "" and the whole stored list is overwritten with
		// an empty string.
		if (!StringUtil.isEmptyText(target)) {
			// Matching is on a whole stored entry whose name equals target. The entry runs from
			// the match to the next ";". It is removed and the new value is put first, e.g.
			// "A_1;B_2;" with "B_9" gives "B_9;A_1;".
			String paddedInfo = ";" + currentCityInfo;
			int index = paddedInfo.indexOf(";" + target + "_");
			if (index >= 0) {
				// move the existing entry of this city to the front
				int returnFatherLoc = paddedInfo.indexOf(";", index + 1);

				// Cuts out the matched entry but keeps its closing ";", so restInfo starts with
				// ";" (";A_1;" in the example) and substring(1) drops it. The number of entries
				// does not change in this branch.
				String restInfo = paddedInfo.substring(0, index) + paddedInfo.substring(returnFatherLoc);
				currentCity = city + ";" + restInfo.substring(1);
			} else if (cityArrays.length > 3) {
				currentCity = city + ";";
				currentCity += cityArrays[0] + ";";
				currentCity += cityArrays[1] + ";";
				currentCity += cityArrays[2] + ";";
			} else {
				// With three or fewer entries the new city is just prepended, e.g. "" with "E_5"
				// gives "E_5;", and "A_1;B_2;C_3;" grows to four entries.
				currentCity = city + ";" + currentCityInfo;
			}
		}
		setString(sharePreName, key, currentCity);
	}

	public final static String getCitySelected() {
		String sharePreName = "app_setting";
		String key = "pref_city_selected_key";
		return getString(sharePreName, key, "");
	}

	/**
	 * Returns the name of the first, most recent entry, e.g. "B" for "B_9;A_1;", or null when the
	 * store is empty. A non-empty stored value without "_" makes substring throw.
	 */
	public final static String getCurrentCitySelected() {
		String currentCityInfo = getCitySelected();
		String target = null;
		if (!StringUtil.isEmptyText(currentCityInfo)) {
			target = currentCityInfo.substring(0, currentCityInfo.indexOf("_"));
		}
		return target;
	}

	public static void setBrowseLog(Boolean browseLogFlag) {

		String sharePreName = "app_setting";
		String key = "pref_browse_log_flag_log";
		setBoolean(sharePreName, key, browseLogFlag);
	}

	/**
	 * Defaults to true when never set.
	 */
	public static boolean getBrowseLog() {

		String sharePreName = "app_setting";
		String key = "pref_browse_log_flag_log";
		return getBoolean(sharePreName, key, true);
	}

	public static void setHomeRefreshTime(long time) {

		String sharePreName = "app_setting";
		String key = "pref_home_refresh_time_key";
		setLong(sharePreName, key, time);
	}

	/**
	 * Defaults to 0 when no refresh time has been stored.
	 */
	public static long getHomeRefreshTime() {

		String sharePreName = "app_setting";
		String key = "pref_home_refresh_time_key";
		return getLong(sharePreName, key, 0);
	}

	public static boolean getIsReadNewMessage() {
		String sharePreName = "app_setting";
		String key = "pref_read_message_key";
		return getBoolean(sharePreName, key, false);
	}

	public static void setIsReadNewMessage(boolean flag) {
		String sharePreName = "app_setting";
		String key = "pref_read_message_key";
		setBoolean(sharePreName, key, flag);
	}

	public static void setIsNightMode(boolean isNightMode) {
		String sharePreName = "app_setting";
		String key = "pref_night_mode_key";
		setBoolean(sharePreName, key, isNightMode);
	}

	public static boolean getIsNightMode() {
		String sharePreName = "app_setting";
		String key = "pref_night_mode_key";
		return getBoolean(sharePreName, key, false);
	}

	public static void setIsPUSHOPEN(boolean isPUSHOPEN) {
		String sharePreName = "app_setting";
		String key = "pref_push_open_key";
		setBoolean(sharePreName, key, isPUSHOPEN);
	}

	/**
	 * 获取是否开启推送
	 *
	 * @return boolean
	 */
	public static boolean getIsPUSHOPEN() {
		String sharePreName = "app_setting";
		String key = "pref_push_open_key";
		return getBoolean(sharePreName, key, false);
	}

	public static void setLastVersionCodeFromServer(String code) {
		String sharePreName = "app_setting";
		String key = "pref_ver_code_from_server";
		setString(sharePreName, key, code);

	}

	public static String getLastVersionCodeFromServer() {
		String sharePreName = "app_setting";
		String key = "pref_ver_code_from_server";
		return getString(sharePreName, key, "");

	}

	/**
	 * Each generic writer opens the named file with MODE_MULTI_PROCESS and calls commit(), which
	 * writes to disk synchronously on the calling thread before returning.
	 */
	public static void setInteger(String sharePreName, String key, int value) {
		SharedPreferences prefs = mContext.getSharedPreferences(sharePreName, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor cx = prefs.edit();
		cx.putInt(key, value);
		cx.commit();
	}

	public static void setString(String sharePreName, String key, String value) {
		SharedPreferences prefs = mContext.getSharedPreferences(sharePreName, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor cx = prefs.edit();
		cx.putString(key, value);
		cx.commit();
	}

	public static void setBoolean(String sharePreName, String key, boolean value) {
		SharedPreferences prefs = mContext.getSharedPreferences(sharePreName, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor cx = prefs.edit();
		cx.putBoolean(key, value);
		cx.commit();
	}

	public static void setLong(String sharePreName, String key, long value) {
		SharedPreferences prefs = mContext.getSharedPreferences(sharePreName, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor cx = prefs.edit();
		cx.putLong(key, value);
		cx.commit();
	}

	/**
	 * default_val is unboxed to int at the call, so passing null throws NullPointerException even
	 * when a value is stored.
	 */
	public static int getInteger(String sharePreName, String key, Integer default_val) {

		SharedPreferences prefs = mContext.getSharedPreferences(sharePreName, Context.MODE_MULTI_PROCESS);
		return prefs.getInt(key, default_val);
	}

	/**
	 * Returns default_val, which may be null, when the key is absent.
	 */
	public static String getString(String sharePreName, String key, String default_val) {

		SharedPreferences prefs = mContext.getSharedPreferences(sharePreName, Context.MODE_MULTI_PROCESS);
		return prefs.getString(key, default_val);
	}

	/**
	 * As with the other getters, a value of a different type stored under the key makes
	 * SharedPreferences throw ClassCastException.
	 */
	public static boolean getBoolean(String sharePreName, String key, boolean default_val) {

		SharedPreferences prefs = mContext.getSharedPreferences(sharePreName, Context.MODE_MULTI_PROCESS);
		return prefs.getBoolean(key, default_val);
	}

	public static long getLong(String sharePreName, String key, long defaultVal) {
		SharedPreferences prefs = mContext.getSharedPreferences(sharePreName, Context.MODE_MULTI_PROCESS);
		return prefs.getLong(key, defaultVal);
	}

	public static void setContentId(String contentId) {
		String sharePreName = "app_setting";
		String key = "pref_comment_commentid";
		setString(sharePreName, key, contentId);
	}

	/**
	 * Defaults to null rather than "", so callers get null until a content id is stored.
	 */
	public static String getContentId() {
		String sharePreName = "app_setting";
		String key = "pref_comment_commentid";
		return getString(sharePreName, key, null);
	}

	public static void setIsNotification(boolean flag) {
		String sharePreName = "app_setting";
		String key = "pref_notification";
		setBoolean(sharePreName, key, flag);
	}

	public static boolean getIsNotification() {
		String sharePreName = "app_setting";
		String key = "pref_notification";
		return getBoolean(sharePreName, key, false);
	}

	public static void setIsOpenMode(boolean flag) {
		String sharePreName = "app_setting";
		String key = "pref_open_mode";
		setBoolean(sharePreName, key, flag);
	}

	public static boolean getIsOpenMode() {
		String sharePreName = "app_setting";
		String key = "pref_open_mode";
		return getBoolean(sharePreName, key, false);
	}

	public static void setIsFontSize(String mFontSize) {
		String sharePreName = "app_setting";
		String key = "pref_font_size";
		setString(sharePreName, key, mFontSize);
	}

	/**
	 * Defaults to "M" and uses key "pref_font_size", which is separate from the
	 * "pref_font_size_all" key read by getFontSize, which also defaults to "M".
	 */
	public static String getIsFontSize() {
		String sharePreName = "app_setting";
		String key = "pref_font_size";
		return getString(sharePreName, key, "M");
	}

	public static void setFontSize(String fontSize) {
		String sharePreName = "app_setting";
		String key = "pref_font_size_all";
		setString(sharePreName, key, fontSize);
	}

	public static String getFontSize() {
		String sharePreName = "app_setting";
		String key = "pref_font_size_all";
		return getString(sharePreName, key, "M");
	}
}
