/*
 * A single eagerly created router that starts screens from the application context rather than
 * from an activity.
 */
package com.veldalio.so.app;

import android.content.Intent;

import com.veldalio.so.ui.component.CardManageActivity;

/**
 * 应用内页面跳转
 */
public class AppRouter {
    private static AppRouter instance = new AppRouter();

    public static AppRouter getInstance() {
        return instance;
    }

    /**
     * 打开卡片管理
     */
    public void openCardManager() {
        Intent intent = new Intent(SoAPP.getApp(), CardManageActivity.class);
        // The platform expects FLAG_ACTIVITY_NEW_TASK when an activity is started from a
        // non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SoAPP.getApp().startActivity(intent);
    }
}
