/*
 * Static wrapper over one private SharedPreferences file, storing and reading ints, strings,
 * booleans and longs by key. init stores the Context and must be called before any getter or
 * setter, since each one opens the file through it. Every setter opens an editor, writes one value
 * and commits it; every getter falls back to a fixed default when the key is absent.
 */
package com.jalnovik.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceHelper {
	private static final String PREF_FILE_INFO_STORE = "info_store";
	private static Context mContext;

	public static void init(Context context) {
		PreferenceHelper.mContext = context;
	}

	public static void setInteger(String name, int value) {
		SharedPreferences shared = mContext.getSharedPreferences(
				PREF_FILE_INFO_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = shared.edit();
		edit.putInt(name, value);
		// commit writes to storage on the calling thread before returning.
		edit.commit();
	}

	public static void setString(String name, String value) {
		SharedPreferences shared = mContext.getSharedPreferences(
				PREF_FILE_INFO_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = shared.edit();
		edit.putString(name, value);
		edit.commit();
	}

	public static void setBoolean(String name, boolean value) {
		SharedPreferences shared = mContext.getSharedPreferences(
				PREF_FILE_INFO_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = shared.edit();
		edit.putBoolean(name, value);
		edit.commit();
	}

	public static void setLong(String name, long value) {
		SharedPreferences shared = mContext.getSharedPreferences(
				PREF_FILE_INFO_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = shared.edit();
		edit.putLong(name, value);
		edit.commit();
	}

	public static int getInteger(String name) {
		SharedPreferences shared = mContext.getSharedPreferences(
				PREF_FILE_INFO_STORE, Context.MODE_PRIVATE);
		// An absent key reads as 0, so a stored 0 and a missing entry look the same to callers.
		return shared.getInt(name, 0);
	}

	public static String getString(String name, String defValue) {
		SharedPreferences shared = mContext.getSharedPreferences(
				PREF_FILE_INFO_STORE, Context.MODE_PRIVATE);
		return shared.getString(name, defValue);
	}

	public static String getString(String name) {
		// An absent key gives the empty string rather than null.
		return getString(name, "");
	}

	public static boolean getBoolean(String key) {
		SharedPreferences shared = mContext.getSharedPreferences(
				PREF_FILE_INFO_STORE, Context.MODE_PRIVATE);
		return shared.getBoolean(key, false);
	}

	public static long getLong(String name) {
		SharedPreferences shared = mContext.getSharedPreferences(
				PREF_FILE_INFO_STORE, Context.MODE_PRIVATE);
		return shared.getLong(name, 0);
	}
}
