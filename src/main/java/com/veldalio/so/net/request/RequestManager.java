/*
 * Holds one application-wide Volley queue, created on the first request from the app context and
 * then reused by every caller, including ImageCacheManager.
 */
package com.veldalio.so.net.request;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.veldalio.so.app.SoAPP;

/**
 * 全局共用的Volley请求队列
 */
public class RequestManager {
    private static RequestQueue mRequestQueue;

    private RequestManager() {
    }

    /**
     * 第一次调用时创建并启动队列
     */
    public static synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(SoAPP.getApp());
        }
        return mRequestQueue;
    }
}
