// Stand-in for the Umeng update SDK's UmengUpdateAgent: no update service is in this build, so every check answers "no update".
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    private static final int STATUS_NO_UPDATE = 1;
    private static UmengUpdateListener listener;

    /**
     * This setter and setUpdateAutoPopup ignore their flags here, while the library's agent uses
     * them to limit checks to wifi and to pop up its own update dialog.
     */
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    /** Tells the listener, after this call returns, that there is no update. */
    public static void update(Context context) {
        final UmengUpdateListener current = listener;
        if (current == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                current.onUpdateReturned(STATUS_NO_UPDATE, null);
            }
        });
    }

    /** Only reached with an update, which never comes here. */
    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
    }
}
