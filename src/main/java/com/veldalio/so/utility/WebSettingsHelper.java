/*
 * Wraps one WebView's WebSettings and applies groups of settings for JavaScript, storage, caching,
 * zoom, viewport and geolocation. Pages call whichever methods they need after construction, and
 * later calls overwrite earlier ones on the same settings object. A static helper asks the user
 * before granting a page's location request, and the geolocation database lives in an app-private
 * directory derived from the application context.
 */
package com.veldalio.so.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;
import android.webkit.WebSettings;

/**
 * 各页面 WebView 的统一设置
 */
public class WebSettingsHelper {

    private final Context context;
    private final WebSettings settings;

    /**
     * 页面请求定位时先询问用户，允许或拒绝都只对这一次请求有效
     */
    public static void askGeolocation(Context context, final String origin, final GeolocationPermissions.Callback callback) {
        // The dialog cannot be dismissed with back or an outside touch, so one of the two buttons
        // always answers the callback.
        new AlertDialog.Builder(context)
                .setMessage(origin + " 请求获取您的位置信息")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
    }

    public WebSettingsHelper(Context context, WebSettings settings) {
        this.context = context;
        this.settings = settings;
    }

    /**
     * 开启 JS、DOM Storage、数据库与定位，数据库放在应用私有的 webdatabase 目录
     */
    public void setDatabasePath() {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);
        // getDatabaseDir creates the directory when it is missing, so the path is valid before the
        // first location request.
        settings.setGeolocationDatabasePath(getDatabaseDir());
    }

    /**
     * 离线缓存：有缓存先用缓存
     */
    public void setSaveMode() {
        settings.setDomStorageEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK uses any cached copy, even an expired one, and goes to the
        // network only when none exists, so pages may show stale content.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }

    /**
     * 可缩放，不显示缩放按钮
     */
    public void setZoomMode() {
        setSupportZoom(true);
    }

    /**
     * Both flags follow one value: a wide viewport honours the page's viewport meta tag, and
     * overview mode zooms out so the content width fits the screen.
     */
    public void setUseWideViewPort(boolean use) {
        settings.setUseWideViewPort(use);
        settings.setLoadWithOverviewMode(use);
    }

    /**
     * Baseline setup: JavaScript, DOM storage and the default cache policy, which follows HTTP
     * cache headers.
     */
    public void initBaseSettings() {
        enableJavaScript();
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    public void initDisplaySettings() {
        setSupportZoom(true);
        setUseWideViewPort(true);
        // Pages that declare no charset are decoded as GBK rather than with the WebView's default
        // encoding.
        settings.setDefaultTextEncodingName("GBK");
    }

    public void initStorageSettings() {
        settings.setDatabaseEnabled(true);
        settings.setSaveFormData(true);
    }

    public void setGeolocationEnabled(boolean enabled) {
        settings.setGeolocationEnabled(enabled);
    }

    public void setGeolocationDatabasePath(String path) {
        settings.setGeolocationDatabasePath(path);
    }

    /**
     * 页面加载完之前先不加载网络图片，由页面在 onPageFinished 中恢复
     */
    public void initExtraSettings() {
        // Only images fetched over the network are held back, and the block stays until
        // setBlockNetworkImage(false) is called.
        settings.setBlockNetworkImage(true);
    }

    public void enableJavaScript() {
        settings.setJavaScriptEnabled(true);
        // Lets scripts call window.open without a user gesture.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    public void enableCache() {
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    public void setSupportZoom(boolean support) {
        settings.setSupportZoom(support);
        settings.setBuiltInZoomControls(support);
        // Zoom controls stay hidden even when support is true; pinch gestures still work because
        // built-in zoom is on.
        settings.setDisplayZoomControls(false);
    }

    /**
     * 宽视图适配屏幕，图片随页面加载
     */
    public void setupRendering() {
        setUseWideViewPort(true);
        settings.setLoadsImagesAutomatically(true);
    }

    private String getDatabaseDir() {
        // getDir stores the folder as app_webdatabase under the app's data directory.
        return context.getApplicationContext().getDir("webdatabase", Context.MODE_PRIVATE).getPath();
    }
}
