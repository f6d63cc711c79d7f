/*
 * Thin wrappers over android.util.Log; String.valueOf turns a null message into the text "null",
 * so the platform call always gets a string, and t is the one level logged under another name, as
 * verbose.
 */
package com.selvara.location;

/**
 * The library's log: d and i go to android.util.Log as they are, t carries timing and trace lines (verbose).
 */
final class Log {

	private Log() {
	}

	public static void t(String tag, String msg) {
		android.util.Log.v(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, String.valueOf(msg));
	}
}
