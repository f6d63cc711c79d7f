/*
 * Tells whether any of a set of runtime permissions is not granted, using
 * ContextCompat.checkSelfPermission against the application context.
 */
package com.veldalio.so.utility;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class PermissionChecker {
        private final Context mContext;

        public PermissionChecker(Context context) {
            // Keeps the application context rather than the context passed in.
            mContext = context.getApplicationContext();
        }

        /**
         * 判断是否缺少权限
         */
        public boolean lacksPermissions(String... permissions) {
            // Returns true at the first denied permission; with no arguments the loop is skipped
            // and the result is false.
            for (String permission : permissions) {
                if (isPermissionDenied(permission)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * 判断是否缺少权限
         */
        private boolean isPermissionDenied(String permission) {
            // -1 is PackageManager.PERMISSION_DENIED.
            return ContextCompat.checkSelfPermission(mContext, permission) ==
                    -1;

        }
    }
