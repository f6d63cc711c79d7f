/*
 * Stores and reads simple settings in one private preferences file; put and get must agree on the
 * type used for each key.
 */
package com.veldalio.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the older screens (night mode, push, voice/scan button), kept in one preferences
 * file. A Boolean is stored as a boolean, anything else as its string.
 */
public class SPUtils {
	public static final String FILE_NAME = "share_data";

	public static void put(Context context, String key, Object object) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE).edit();
		if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else {
			// Numbers and other objects go in as text, so put(context, "k", 3) stores "3", which
			// must be read back with a String default.
			editor.putString(key, String.valueOf(object));
		}
		// apply writes to disk in the background, but the in-memory value changes at once, so a
		// get right after sees it.
		editor.apply();
	}

	public static Object get(Context context, String key, Object defaultObject) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		}
		// Any default that is not a Boolean must be a String or null for this cast.
		return sp.getString(key, (String) defaultObject);
	}
}
