/*
 * Turns each connectivity broadcast into a network type code and passes it to the listener held in
 * BaseActivity's static netInterface field, if one is set.
 */
package com.veldalio.so.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.veldalio.so.app.base.BaseActivity;

/**
 * 网络变化广播：把当前网络类型（0 无网络，1 WIFI，2 移动网络）交给当前页面
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    public interface NetChangeListener {
        void netChange(int netMobile);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast that arrives while no listener is set is dropped, not queued.
        if (BaseActivity.netInterface != null) {
            BaseActivity.netInterface.netChange(getNetType(context));
        }
    }

    private static int getNetType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and a missing active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Every connected type other than Wi-Fi, such as ethernet, reports 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
