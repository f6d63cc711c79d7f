/*
 * Base for web-triggered actions; this doFunc keeps the activity and JSON from the first two
 * arguments.
 */
package com.veldalio.so.utility.jsUtil;

import com.veldalio.so.app.base.BaseActivity;

import org.json.JSONObject;

/**
 * 网页经 ActionBridge 调起的一个本地动作。doFunc 的参数依次为：
 * 0 当前页面 activity，1 网页传来的 JSON，2 分享控制器，3 发起调用的 WebView，4 推送来源标记
 */
public class JsAction {

    protected BaseActivity activity;

    protected JSONObject jsonData;

    /**
     * Needs at least two arguments of these types, or the index or cast throws.
     */
    public void doFunc(Object... params) {
        activity = (BaseActivity) params[0];
        jsonData = (JSONObject) params[1];
    }
}
