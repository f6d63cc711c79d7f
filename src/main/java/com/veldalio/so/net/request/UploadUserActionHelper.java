/*
 * Sends one usage event per call to the statistics service. It reads the distribution channel from
 * the application's manifest metadata, logs the values locally, and issues insertLogs through
 * NetworkService's insert-log proxy. The activity is held only weakly, so a helper kept in a
 * long-lived place does not keep the activity alive. The constants name the event columns and the
 * fixed client and platform values sent with every event.
 */
package com.veldalio.so.net.request;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.veldalio.so.common.entity.UploadUserActionJson;
import com.veldalio.so.utility.LogUtils;

import java.lang.ref.WeakReference;

public class UploadUserActionHelper {

    /**
     * Weak so this helper does not keep a finished activity from being garbage-collected.
     */
    private WeakReference<Activity> mWeakActivity;

    public UploadUserActionHelper(Activity activity) {
        this.mWeakActivity = new WeakReference<Activity>(activity);
    }

    public static final String HOME_MENU = "home_menu_";
    public static final String FUNC_SERCHBAR = "func_searchbar_enter";
    public static final String FUNC_VOICE = "func_voice_enter";
    public static final String FUNC_BARCODE = "func_barcode_enter";
    public static final String FUNC_FACE = "func_face_enter";

    public static final String TAB_HOME = "tab_home_enter";
    public static final String TAB_EXPLORE = "tab_explore_enter";
    public static final String TAB_MINE = "tab_mine_enter";

    /**
     * Sent unchanged as the client parameter of every event.
     */
    public static final String CLIENT = "chinasomobile";
    public static final String PLATFORM = "android";



    public void insertLogs(String column) {

        // Stays empty when the package lookup throws, so the event is still sent with an empty
        // channel.
        String channel = "";
        Activity activity = mWeakActivity.get();
        try {
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // Read from the application-level meta-data entry named UMENG_CHANNEL in the manifest.
            channel = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        LogUtils.d("insert log info: ", " client = " + CLIENT + " ,platform: " + PLATFORM + " " +
                ",version: " + "2.1.0" + " " +
                ",column: " + column + " " +
                ",channel: " + channel);

        // The version string is written literally here and in the log above, so it does not follow
        // the installed app version; column doubles as the callback's log tag.
        NetworkService.getInsertLogInstance().insertLogs(CLIENT, PLATFORM, "2.1.0",
                column, channel, new UploadUserActionCallBack<UploadUserActionJson>(column));
    }

}
