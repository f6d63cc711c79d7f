/*
 * Every constructor calls init, so the same settings apply whether the view is created in code or
 * from XML.
 */
package com.veldalio.so.app.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 基础WebView: 打开JavaScript及DOM存储, 页面按屏幕宽度显示
 */
public class BaseWebView extends WebView {

    public BaseWebView(Context context) {
        super(context);
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // Wide viewport honours the page's viewport tag, and overview mode zooms out so the page's
        // full width fits the screen; the two are set together for that effect.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
