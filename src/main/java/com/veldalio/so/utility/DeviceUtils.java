/*
 * Reads two device facts: the system ANDROID_ID setting, and whether the MIUI version system
 * property holds a value.
 */
package com.veldalio.so.utility;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 设备信息
 */
public class DeviceUtils {

    /**
     * 设备标识，取系统的 ANDROID_ID；取不到时为 ""
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * 系统属性 ro.miui.ui.version.name 有值即为 MIUI
     */
    public static boolean isMiUi() {
        try {
            // SystemProperties is not a public API, so it is reached through reflection; any
            // failure to find or call it counts as not MIUI.
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            return !TextUtils.isEmpty((String) get.invoke(null, "ro.miui.ui.version.name"));
        } catch (Exception e) {
            return false;
        }
    }
}
