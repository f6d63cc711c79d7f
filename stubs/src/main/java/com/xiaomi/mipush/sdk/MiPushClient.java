// Stand-in for the Xiaomi push SDK's MiPushClient: no push channel is in this build, so pausing and resuming do nothing.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void pausePush(Context context, String category) {
    }

    public static void resumePush(Context context, String category) {
    }
}
