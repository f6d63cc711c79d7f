/*
 * Wraps Android logging behind a static switch: i, d and e pass their text to Log only while
 * debugEnabled is true. The public tag strings give callers shared tag names.
 */
package com.veldalio.so.utility;

import android.util.Log;

/**
 * <p>
 *     封装log，用以控制是否打印log
 * </p>
 *
 */
public class LogUtils {

    public static String cardWatchTag = "CardWatch"; //卡片类
    public static String timeWatchTag = "TimeWatch"; //计时类
    public static String netWatchTag = "NetWatch"; //网络请求类
    public static String eventWatchTag = "EventWatch";
    public static String captureTag = "Capture";
    public static String pullRefreshWatchTag = "PullRefreshWatch";
    public static String appTag = "Veldalio"; //应用通用

    /**
     * Only setDebug writes this field, and it always leaves it false.
     */
    private static boolean debugEnabled = false;

    public static boolean isDebug(){
        return debugEnabled;
    }

    /**
     * Whatever value is passed, the field ends false, so i, d and e print nothing.
     */
    public static void setDebug(boolean debug){
        debugEnabled = debug;
        // 强制关闭日志输出
        debugEnabled = false;
    }

    public static void i(String tag, String text) {
        if (debugEnabled) Log.i(tag, text);
    }

    public static void d(String tag, String text) {
        if (debugEnabled) Log.d(tag, text);
    }

    public static void e(String tag, String text) {
        if (debugEnabled) Log.e(tag, text);
    }

}
