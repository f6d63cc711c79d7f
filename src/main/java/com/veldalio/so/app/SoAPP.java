/*
 * Holds app-wide state in static fields that any class reads directly, and sets up the
 * Context-based helpers in onCreate. Code that uses PrefUtil, SharedPreferencesUtil,
 * ResourceHelper or mCardItemParamCache must therefore run after the application is created.
 * serverData and the current activity are not persisted; they last only as long as the process.
 */
package com.veldalio.so.app;

import android.app.Activity;

import com.jalnovik.utils.ResourceHelper;
import com.umeng.message.PushAgent;
import com.veldalio.so.BuildConfig;
import com.veldalio.so.app.base.BaseApplication;
import com.veldalio.so.common.constant.UrlConstants;
import com.veldalio.so.common.entity.AppServerEntity;
import com.veldalio.so.common.entity.appInit.AppAllData;
import com.veldalio.so.common.entity.cache.CardItemParamCache;
import com.veldalio.so.utility.PrefUtil;
import com.veldalio.so.utility.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用程序Application: 保存服务器初始化数据及全局状态
 */
public class SoAPP extends BaseApplication {
    /** 客户端版本号, 请求新闻列表时作为appversion上传 */
    public static String platformVersion = BuildConfig.VERSION_NAME;
    /** 是否显示卡片管理 */
    public static boolean isShowCard = true;
    /** 是否连接测试环境 */
    public static boolean isTestIn = false;

    /** 当前所在的Activity, 没有时为null */
    public static Activity mActivity;
    /** 首页初始化数据 */
    public static AppAllData mAppAllData;
    /** 卡片数据缓存 */
    public static CardItemParamCache mCardItemParamCache;
    /** 服务器卡片id对应的本地卡片id */
    public static Map<Long, Long> cardIdMap = new HashMap<Long, Long>();

    /**
     * Server init data; null until setServerData is called.
     */
    private static AppServerEntity serverData;
    private static PushAgent mPushAgent;

    @Override
    public void onCreate() {
        super.onCreate();
        PrefUtil.init(this);
        SharedPreferencesUtil.init(this);
        ResourceHelper.setContext(this);
        mCardItemParamCache = new CardItemParamCache(this);
        // Kept so getUmPushAgent can return it; before onCreate runs that getter gives null.
        mPushAgent = PushAgent.getInstance(this);
    }

    public static SoAPP getApp() {
        // Casts whatever BaseApplication.getApplication returns; this works only while SoAPP is
        // the app's Application class.
        return (SoAPP) getApplication();
    }

    public static SoAPP getInstance() {
        // Same object as getApp.
        return getApp();
    }

    /**
     * 接口服务器地址
     */
    public static String getServer() {
        return UrlConstants.BASE_URL;
    }

    public static AppServerEntity getServerData() {
        return serverData;
    }

    public static void setServerData(AppServerEntity serverData) {
        SoAPP.serverData = serverData;
    }

    public static PushAgent getUmPushAgent() {
        return mPushAgent;
    }

    /**
     * 选中的城市保存为当前城市
     */
    public static void setCityRealName(String cityRealName) {
        // Only the stored preference changes; WeatherCard's fallback city reads this same value.
        PrefUtil.setCityNameSelected(cityRealName);
    }

    public static void registerActivity(Activity activity) {
        // Replaces the previous activity without a check; unRegisterActivity clears the field
        // whichever activity calls it.
        mActivity = activity;
    }

    public static void unRegisterActivity() {
        mActivity = null;
    }
}
