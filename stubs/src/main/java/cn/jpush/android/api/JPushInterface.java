// Stand-in for the JPush SDK's JPushInterface: the broadcast names it uses; no push channel is in this build, so the calls do nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    /** JPush shows no notifications here, so there are none to clear. */
    public static void clearAllNotifications(Context context) {
    }

    /**
     * Empty here, while in JPush this stops the push service, and no pushes arrive until
     * resumePush is called.
     */
    public static void stopPush(Context context) {
    }

    public static void resumePush(Context context) {
    }
}
