/*
 * Each call looks up TelephonyManager afresh and reads one id; only a SecurityException becomes
 * null, while any other failure still propagates.
 */
package com.selvara.location;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Device ids sent with a location request; null without the permission to read them, and the request then leaves the field out.
 */
final class DeviceInfo {

	private DeviceInfo() {
	}

	public static String getIMEI(Context context) {
		try {
			// The platform can also return null when it has no id, so callers cannot tell that
			// case from a missing permission.
			return telephony(context).getDeviceId();
		} catch (SecurityException e) {
			return null;
		}
	}

	public static String getIMSI(Context context) {
		try {
			return telephony(context).getSubscriberId();
		} catch (SecurityException e) {
			return null;
		}
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
