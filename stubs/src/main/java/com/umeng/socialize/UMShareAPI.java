// Stand-in for the Umeng share SDK's UMShareAPI: no sign-in service is in this build, so sign-in and user-info requests report an error to their listener.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static UMShareAPI instance;
    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    /** True when the platform's own app is installed on the device. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        String packageName;
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
            case WEIXIN_FAVORITE:
                packageName = "com.tencent.mm";
                break;
            case QQ:
            case QZONE:
                packageName = "com.tencent.mobileqq";
                break;
            case SINA:
                packageName = "com.sina.weibo";
                break;
            default:
                return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        reportError(platform, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        reportError(platform, listener);
    }

    /** Nothing is waiting for a result from another app here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void reportError(final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onError(platform, 0, new UnsupportedOperationException("no sign-in service in this build"));
            }
        });
    }
}
