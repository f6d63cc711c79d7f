/*
 * Measures and clears the app's cache directories. getTotalCacheSize walks the internal cache
 * directory, adds up file lengths recursively and turns the byte count into a short text such as
 * "1.50KB". cleanInternalCache deletes the internal cache directory. clearAllCache does the same
 * and, when external storage is mounted, also deletes the external cache directory.
 */
package com.veldalio.so.utility;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用程序缓存管理
 */
public class CacheManager {

    public CacheManager() {
    }


    /**
     * Only the internal cache directory is counted, although clearAllCache also clears the
     * external one.
     */
    public static String getTotalCacheSize(Context context) {
        long cacheSize = getFolderSize(context.getCacheDir());
        return formatSize(cacheSize);
    }

    /**
     * 清除app缓存
     */
    public static void cleanInternalCache(Context context) {
        // deleteRecursive also deletes the cache directory itself, not just its contents, and its
        // boolean result is dropped here.
        deleteRecursive(context.getCacheDir());
    }

    /**
     * 清除App缓存: 包括内部存储的cache目录以及外部存储的cache目录
     */
    public static void clearAllCache(Context context) {
        deleteRecursive(context.getCacheDir());
        // The external cache directory is only touched when the storage state is exactly
        // MEDIA_MOUNTED.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteRecursive(context.getExternalCacheDir());
        }
    }

    /**
     * 删除指定目录
     */
    private static boolean deleteRecursive(File dir) {
        // Children are deleted first because File.delete fails on a non-empty directory.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursive(new File(dir, children[i]));
                // The first failed child stops the walk, so the remaining siblings and this
                // directory are left in place.
                if (!success) {
                    return false;
                }
            }
        }
        // A null argument gives false; a plain file skips the loop and is deleted directly.
        return dir != null && dir.delete();
    }

    /**
     * 获取文件大小（单位b）
     */
    private static long getFolderSize(File directory) {
        long dirSize = 0;
        try {
            if (directory != null) {
                // Subdirectories are summed by recursion and files by length, so the result is the
                // total bytes of all files below the directory.
                File[] files = directory.listFiles();
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        dirSize += getFolderSize(files[i]);
                    } else {
                        dirSize += files[i].length();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dirSize;
    }

    /**
     * 将字节单位(B)转化成M,K等为单位显示
     */
    private static String formatSize(double sizeBytes) {

        // Example: 1536 bytes gives kb = 1.5, and mb = 0.0015 is below 1, so the result is
        // "1.50KB".
        double kb = sizeBytes / 1024;
        String cacheStr;
        // Anything under 1024 bytes, including 0, is shown as "0K".
        if (kb < 1) {
            cacheStr = "0K";
        } else {
            double mb = kb / 1024;
            if (mb < 1) {
                // Rounded half up to two decimal places.
                cacheStr = new BigDecimal(Double.toString(kb)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
            } else {
                double gb = mb / 1024;
                // Example: 5242880 bytes gives mb = 5.0 and gb below 1, so the result is "5.00MB".
                if (gb < 1) {
                    cacheStr = new BigDecimal(Double.toString(mb)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
                } else {
                    double tb = gb / 1024;
                    if (tb < 1) {
                        cacheStr = new BigDecimal((Double.toString(gb))).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
                    } else {
                        cacheStr = new BigDecimal(tb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
                    }
                }
            }
        }
        return cacheStr;
    }
}
