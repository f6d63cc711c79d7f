/*
 * Each public check passes one permission and its request code to checkOrRequest. A false return
 * means a request dialog was started, not that the permission is denied for good.
 */
package com.veldalio.so.utility;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限检查：已授权返回 true；未授权时向用户申请并返回 false，
 * 结果由 activity 的 onRequestPermissionsResult 按下面的请求码处理
 */
public class PermissionUtils {

    /**
     * The codes are distinct so that onRequestPermissionsResult can tell which permission a result
     * belongs to.
     */
    public static final int REQUEST_CAMERA = 0;
    public static final int REQUEST_READ_EXTERNAL_STORAGE = 1;
    public static final int REQUEST_RECORD_AUDIO = 2;
    public static final int REQUEST_READ_CONTACTS = 3;

    public static boolean hasCameraPermission(Activity activity) {
        return checkOrRequest(activity, Manifest.permission.CAMERA, REQUEST_CAMERA);
    }

    public static boolean hasReadExternalStoragePermission(Activity activity) {
        return checkOrRequest(activity, Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_READ_EXTERNAL_STORAGE);
    }

    public static boolean hasRecordAudioPermission(Activity activity) {
        return checkOrRequest(activity, Manifest.permission.RECORD_AUDIO, REQUEST_RECORD_AUDIO);
    }

    public static boolean hasReadContactsPermission(Activity activity) {
        return checkOrRequest(activity, Manifest.permission.READ_CONTACTS, REQUEST_READ_CONTACTS);
    }

    private static boolean checkOrRequest(Activity activity, String permission, int requestCode) {
        // On devices without runtime permissions, ContextCompat reports a permission declared in
        // the manifest as granted.
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The request is asynchronous: the result arrives later in the activity's callback, so the
        // guarded action has to be retried there rather than right after this call.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }
}
