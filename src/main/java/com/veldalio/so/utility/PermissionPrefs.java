/*
 * Stores per-permission flags in the "app_permission" preference file through PrefUtil, each under
 * its own key and read with false as the default, so a flag reads false until its setter stores
 * true.
 */
package com.veldalio.so.utility;

/**
 * 记录各项权限被拒绝后是否已经弹过说明对话框
 */
public final class PermissionPrefs {

    private static final String PREF_NAME = "app_permission";

    public static boolean getHasShowCamera() {
        return PrefUtil.getBoolean(PREF_NAME, "pref_has_show_camera", false);
    }

    public static void setHasShowCamera(boolean hasShow) {
        PrefUtil.setBoolean(PREF_NAME, "pref_has_show_camera", hasShow);
    }

    public static boolean getHasShowContact() {
        return PrefUtil.getBoolean(PREF_NAME, "pref_has_show_contact", false);
    }

    public static void setHasShowContact(boolean hasShow) {
        PrefUtil.setBoolean(PREF_NAME, "pref_has_show_contact", hasShow);
    }

    /**
     * The storage flag is stored under pref_has_show_storage; renaming a key would lose the values
     * already saved.
     */
    public static boolean getHasShowExtralStoreage() {
        return PrefUtil.getBoolean(PREF_NAME, "pref_has_show_storage", false);
    }

    public static void setHasShowExtralStoreage(boolean hasShow) {
        PrefUtil.setBoolean(PREF_NAME, "pref_has_show_storage", hasShow);
    }

    public static boolean getHasShowLocation() {
        return PrefUtil.getBoolean(PREF_NAME, "pref_has_show_location", false);
    }

    public static boolean getHasShowRecordAudio() {
        return PrefUtil.getBoolean(PREF_NAME, "pref_has_show_record_audio", false);
    }
}
