/*
 * Sends analytics events with type, name and url attributes through Umeng's MobclickAgent, using a
 * context stored statically by getInstance and cleared by unRegisterStatInstance. The statistic
 * methods are static and read that context, so reporting starts once getInstance has been called
 * and stops after unregistering.
 */
package com.veldalio.so.utility;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户操作打点，经友盟统计上报。eventId 为统计事件，其余参数作为事件属性
 */
public class StatisticManager {

    private static StatisticManager instance;
    private static Context context;

    private StatisticManager() {
    }

    /**
     * 保存应用级 context，之后的 statistic 都用它上报
     */
    public static synchronized StatisticManager getInstance(Context appContext) {
        if (instance == null) {
            instance = new StatisticManager();
        }
        // The context is replaced on every call, even when the instance already exists, so the
        // latest caller's context is used.
        context = appContext;
        return instance;
    }

    public static synchronized void unRegisterStatInstance() {
        instance = null;
        context = null;
    }

    /**
     * 例如 ("front_modules", 栏目链接, "front_modules")
     */
    public static void statistic(String type, String url, String eventId) {
        // The name is sent as an empty string rather than left out of the attributes.
        statistic(type, "", url, eventId);
    }

    /**
     * 例如 ("app_setting", "about-us", "", "app_setting")；未调用 getInstance 时不上报
     */
    public static void statistic(String type, String name, String url, String eventId) {
        if (context == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("name", name);
        map.put("url", url);
        MobclickAgent.onEvent(context, eventId, map);
    }
}
