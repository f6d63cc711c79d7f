/*
 * Reads the signing certificates of the running app from the package manager and reduces them to
 * one text, with the empty string as the only fallback.
 */
package com.veldalio.so.utility.secure;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

/**
 * 读取本应用安装包的签名
 */
public class SignatureUtils {

    /**
     * 第一个签名的十六进制文本；取不到时返回 ""
     */
    public static String getSignature(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures != null && signatures.length > 0) {
                // Only the first entry is used, so an app with several certificates still yields a
                // single string.
                return signatures[0].toCharsString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached both when the package is not found and when no signature is listed, so callers
        // must treat "" as unknown.
        return "";
    }
}
