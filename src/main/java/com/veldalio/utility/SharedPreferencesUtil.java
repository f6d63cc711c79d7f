/*
 * Wraps SharedPreferences in static helpers. Each preference has a typed getter and setter that
 * name their own file and key, and they go through generic methods that open that private file on
 * the stored context. init must run before any other call, because every accessor uses the static
 * context. Writes use commit, so they are finished on disk when the call returns. Recent cities
 * are kept as a single semicolon-joined string, newest first.
 */
package com.veldalio.utility;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferencesUtil {

    /**
     * Set only by init and read by every accessor, and null until init runs.
     */
    public static Context mContext;

    public static void init(Context context) {
        SharedPreferencesUtil.mContext = context;
    }

    public static void setAppIsFirstLauched(Boolean value) {

        setBoolean("pref_first_lauch", "pref_first_lauch_key", value);

    }

    /**
     * Defaults to true, so the app reads as on its first launch until this is set to false.
     */
    public static boolean getAppIsFirstLauched() {
        return getBoolean("pref_first_lauch", "pref_first_lauch_key", true);
    }

    public static void setModeType(Integer value) {
        setInteger("pref_mode_selected", "pref_mode_selected_key", value);
    }

    public static Integer getModeType() {
        return getInteger("pref_mode_selected", "pref_mode_selected_key",
                0);
    }

    public static void setCardEnableState(Integer value) {
        setInteger("pref_ces", "pref_ces", value);
    }

    public static Integer getCardEnableState() {
        return getInteger("pref_ces", "pref_ces", 0);
    }

    /**
     * Uses the file pref_initdata, the same one setInitAppFlag uses, but with a different key.
     */
    public static void setInitAppData(String value) {
        setString("pref_initdata", "app_init_data", value);
    }

    public static String getInitAppData() {
        return getString("pref_initdata", "app_init_data", "");
    }

    public static void setCitySelected(String value) {
        String ret;
        String citys_raw = getCitySelected();
        String[] citys = citys_raw.split(";");

        // contains tests for a substring of the raw string. replace removes the value along with
        // its trailing semicolon, so "B" in "A;B;C;" gives "B;A;C;".
        if (citys_raw.contains(value)) {// 判断城市是否已在已选列表中，是则移到最前
            ret = value + ";" + citys_raw.replace(value + ";", "");
        } else {
            // split drops trailing empty strings, so "A;B;C;D;" gives four entries and becomes
            // "E;A;B;C;", which caps the list at four. Three or fewer are kept whole, and an empty
            // store gives "E;".
            if (citys.length > 3) {
                ret = value + ";" + citys[0] + ";" + citys[1] + ";" + citys[2] + ";";
            } else {
                ret = value + ";" + citys_raw;
            }
        }

        setString("pref_city_selected", "pref_city_selected_key", ret);
    }

    public static String getCitySelected() {
        return getString("pref_city_selected", "pref_city_selected_key", "");
    }

    public static void setInitAppFlag(Boolean value) {
        setBoolean("pref_initdata", "app_init_data_flag_key", value);
    }

    public static boolean getInitAppFlag() {
        return getBoolean("pref_initdata", "app_init_data_flag_key", false);
    }

    /**
     * A default of 0 means no refresh time has been saved.
     */
    public static void setHomeRefreshTime(long value) {
        setLong("pref_home_refresh_time", "pref_home_refresh_time_key", value);
    }

    public static long getHomeRefreshTime() {
        return getLong("pref_home_refresh_time", "pref_home_refresh_time_key", 0);
    }

    /**
     * Each generic setter opens the named private file and commits one key synchronously. The
     * result of commit is not checked.
     */
    public static void setInteger(String fileName, String keyName, int value) {
        SharedPreferences settings = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(keyName, value);
        editor.commit();
    }

    public static void setString(String fileName, String keyName, String value) {
        SharedPreferences settings = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(keyName, value);
        editor.commit();
    }

    public static void setBoolean(String fileName, String keyName, boolean value) {
        SharedPreferences settings = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(keyName, value);
        editor.commit();
    }

    public static void setLong(String fileName, String keyName, long value) {
        SharedPreferences settings = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(keyName, value);
        editor.commit();
    }

    /**
     * The getters return the default when the key is missing, which is always the case for a file
     * never written.
     */
    public static int getInteger(String fileName, String keyName, Integer defaultValue) {
        SharedPreferences settings = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return settings.getInt(keyName, defaultValue);
    }

    public static String getString(String fileName, String keyName, String defaultValue) {
        SharedPreferences settings = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return settings.getString(keyName, defaultValue);
    }

    public static boolean getBoolean(String fileName, String keyName, boolean defaultValue) {
        SharedPreferences settings = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return settings.getBoolean(keyName, defaultValue);
    }
    
    public static long getLong(String fileName, String keyName, long defaultValue) {
        SharedPreferences settings = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return settings.getLong(keyName, defaultValue);
    }

}
