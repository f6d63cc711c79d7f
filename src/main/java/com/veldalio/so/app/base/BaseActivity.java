/*
 * Common base for the app's screens. On creation it registers itself with the application's
 * activity stack, becomes the static network-change listener and registers a receiver for Wi-Fi
 * and connectivity broadcasts; onDestroy unregisters and clears these. It turns response error
 * codes into toast messages and shows the night-mode overlay on every resume. It applies the
 * stored font size whenever resources are fetched. It also turns raw network-type reports into
 * NetChangeEvent posts, but only on moves between type 0 and types 1 or 2.
 */
package com.veldalio.so.app.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.SparseIntArray;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.veldalio.so.R;
import com.veldalio.so.app.SoAPP;
import com.veldalio.so.common.entity.Event.NetChangeEvent;
import com.veldalio.so.common.entity.search.BaseResponse;
import com.veldalio.so.utility.Utils;
import com.veldalio.so.utility.NetBroadcastReceiver;
import com.veldalio.so.utility.NetworkUtils;
import com.veldalio.so.utility.PrefUtil;
import com.veldalio.so.utility.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * 基础Activity
 */
public class BaseActivity extends FragmentActivity implements NetBroadcastReceiver.NetChangeListener{
    /**
     * Maps response error codes to message string resources; showTip falls back to the -500 entry
     * for any code not listed here.
     */
    private static SparseIntArray sErrorCode2ResIdMap = new SparseIntArray();
    public NetBroadcastReceiver netBroadcastReceiver;
    /**
     * Static, so only one listener is held: each onCreate overwrites it, and any activity's
     * onDestroy sets it to null, even if a later activity set it.
     */
    public static NetBroadcastReceiver.NetChangeListener netInterface;
    /**
     * Last network type reported, shared by all activities because it is static; 9 is the starting
     * value that netChange treats as "no report yet".
     */
    public static int LAST_NET = 9;

    static {
        sErrorCode2ResIdMap.append(-1, R.string.error_network);
        sErrorCode2ResIdMap.append(-500, R.string.error_unknown);
    }

    /**
     * 添加Activity进入应用程序管理器
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 添加Activity到堆栈
        SoAPP.registerActivity(this);

        netInterface = this;
        netBroadcastReceiver = new NetBroadcastReceiver();
        IntentFilter networkChangeFilter = new IntentFilter();
        networkChangeFilter .addAction(android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION);
        networkChangeFilter .addAction(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION);
        networkChangeFilter .addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered once per creation and unregistered in onDestroy, so the two calls must stay
        // paired for each instance.
        registerReceiver(netBroadcastReceiver, networkChangeFilter);

        // 统计应用启动
        PushAgent.getInstance(this).onAppStart();
    }

    /**
     * 当前所在的Activity
     *
     * @return
     */
    public Activity chooseActivity() {
        // Prefers the activity the application tracks as current and falls back to this one when
        // none is set.
        return SoAPP.mActivity != null ? SoAPP.mActivity : this;
    }

    /**
     * 隐藏输入法
     */
    protected void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 统一错误提示
     */
    protected void showTip(int errorCode) {
        // Starts from the unknown-error message, so an unmapped code such as 404 shows
        // R.string.error_unknown, because get with a default returns that default for missing
        // keys.
        int messageResId = sErrorCode2ResIdMap.get(-500);
        try {
            messageResId = sErrorCode2ResIdMap.get(errorCode, messageResId);
        } catch (NullPointerException e) {
        }
        Toast.makeText(this, getString(messageResId), Toast.LENGTH_SHORT).show();
    }

    protected void showTip(String tip) {
        Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true only for a non-null response whose errorCode is 0. A null response shows the
     * network message (-1), and any other code is shown through showTip before false is returned.
     */
    protected boolean isGoodResponse(BaseResponse response) {
        boolean result = false;
        if (response == null) {
            showTip(-1);
        } else {
            int errorCode = response.errorCode;
            if (errorCode != 0) {
                showTip(errorCode);
            } else {
                result = true;
            }
        }
        return result;
    }

    public void startActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a night-mode change made on another screen shows when the user
        // returns here.
        updateNightMode();
        // 页面统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 结束Activity&从堆栈中移除
        SoAPP.unRegisterActivity();

        if (netBroadcastReceiver != null) {
            unregisterReceiver(netBroadcastReceiver);
        }

        if (netInterface != null) {
            netInterface = null;
        }

        // 取消Toast
        ToastUtils.cancel();
        // 修复输入法(InputMethodManager)内存泄漏
        Utils.fixInputMethodManagerLeak(this);
    }

    protected void updateNightMode() {
        View nightView = findViewById(R.id.nightmode);
        if (nightView != null) {
            if (PrefUtil.getIsNightMode()) {
                nightView.setVisibility(View.VISIBLE);
            } else {
                nightView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Built fresh from defaults on each call and then given only a font scale, so the stored
        // size is applied every time resources are fetched. With no stored size, fontScale stays
        // at the default of 1.
        Configuration config = new Configuration();
        config.setToDefaults();
        if (PrefUtil.getFontSize() != null) {
            switch (PrefUtil.getFontSize()) {
                case "S":
                    config.fontScale = 0.75f;
                    break;
                case "M":
                    config.fontScale = 1f;
                    break;
                // For example, a stored size of "L" gives fontScale 1.25, so text sized at 16sp is
                // drawn as if it were 20sp.
                case "L":
                    config.fontScale = 1.25f;
                    break;
                case "XL":
                    config.fontScale = 1.4f;
                    break;
                default:
                    config.fontScale = 1f;
                    break;
            }
        }
        res.updateConfiguration(config, res.getDisplayMetrics());

        return res;
    }

    /**
     * 判断是否有网络连接
     */
    public boolean checkNet() {
        return NetworkUtils.isNetworkAvailable(this);
    }

    /**
     * 根据透明度值设置窗口透明度
     *
     * @param alpha 0.0 - 1.0
     */
    public void setWindowBgAlpha(float alpha) {
        // The same value sets the window's alpha and how much the content behind it is dimmed; for
        // example, 0.5 makes the window half transparent and half dims what lies behind.
        WindowManager.LayoutParams blurLayoutParams = getWindow().getAttributes();
        blurLayoutParams.alpha = alpha;
        blurLayoutParams.dimAmount = alpha;
        getWindow().setAttributes(blurLayoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void netChange(final int netMobile) {
        // The first report after start is only recorded, because there is no earlier state to
        // compare it with.
        if (LAST_NET == 9) {
            LAST_NET = netMobile;
        } else {
            // An event is posted only on a move from type 0 to type 1 or 2, or back. For example,
            // 0 then 1 posts, while 1 then 2 only updates LAST_NET.
            if (LAST_NET == 0
                    && (netMobile == 1 || netMobile == 2)) {

                EventBus.getDefault().post(new NetChangeEvent(netMobile));
            }

            if (netMobile == 0
                    && (LAST_NET == 1 || LAST_NET == 2)) {

                EventBus.getDefault().post(new NetChangeEvent(netMobile));

            }

            LAST_NET = netMobile;
        }

    }
}
