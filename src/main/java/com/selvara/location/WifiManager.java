/*
 * Wraps the platform Wi-Fi service as a process-wide singleton that caches scan results and passes
 * them to registered IWifiStateListener objects. A BroadcastReceiver is registered with the
 * context when the listener set reaches one entry, and unregistered when the set empties. While it
 * is registered, each Wi-Fi state change or scan-results broadcast refreshes the cached list in
 * mWifiList and notifies each non-null listener. Callers can also trigger scans, read the cached
 * or signal-sorted list, toggle Wi-Fi, manage saved networks and hold a Wi-Fi lock through thin
 * pass-through methods.
 */
package com.selvara.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

final class WifiManager {
    private static final String TAG = "WifiManager";

    private static WifiManager mInstance = null;
    private Context mContext = null;
    private android.net.wifi.WifiManager mWifiManager = null;
    /**
     * Read once in the constructor and not refreshed in this class, so the getConnWifi* getters
     * describe the connection as it was at that moment.
     */
    private WifiInfo mWifiInfo = null;
    /**
     * Null until the first fetch and reset to null when Wi-Fi turns off; each fetch replaces it
     * with a new list.
     */
    private List<ScanResult> mWifiList = null;// 存放掃描到wifi的集合
    private List<ScanResult> mOrderWifiList = null;
    /**
     * Filled only by startScan, so it is null before the first call.
     */
    private List<WifiConfiguration> mWifiConfiguration = null;// 網絡連接列表
    /**
     * Because it is a set, a listener registered twice is stored once and notified once per event.
     */
    private HashSet<IWifiStateListener> mWifiListeners = null;
    private android.net.wifi.WifiManager.WifiLock mWifiLock = null;

    private WifiManager(Context context) {
        if (context == null)
            throw new IllegalArgumentException("context is null.");
        mContext = context;
        mWifiManager = (android.net.wifi.WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        mWifiInfo = mWifiManager.getConnectionInfo();
        mWifiLock = mWifiManager.createWifiLock("WifiLock");
        mWifiListeners = new HashSet<IWifiStateListener>();
    }

    /**
     * The first caller's context is kept, and contexts passed on later calls are ignored.
     */
    public synchronized static WifiManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new WifiManager(context);
        }
        return mInstance;
    }

    private void startListener() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        mContext.registerReceiver(mWifiBR, intentFilter);
    }

    private void stopListener() {
        mContext.unregisterReceiver(mWifiBR);
    }

    /**
     * Registers the broadcast receiver when this add leaves exactly one listener.
     */
    public void registerWifiNotifier(IWifiStateListener wifiNotifier) {

        if (mWifiListeners != null) {
            mWifiListeners.add(wifiNotifier);
            if (mWifiListeners.size() == 1) {
                long begin = System.currentTimeMillis();
                Log.t(TAG, "test time wifi startListener -s- " + begin);
                startListener();
                Log.t(TAG, "test time wifi startListener -e- "
                        + (System.currentTimeMillis() - begin));
            }
        }
    }

    /**
     * Unregisters once the last listener is removed. The exception thrown when unregistering a
     * receiver that isn't registered is caught and logged.
     */
    public void unregisterWifiNotifier(IWifiStateListener wifiNotifier) {
        if (mWifiListeners != null) {
            mWifiListeners.remove(wifiNotifier);
            if (mWifiListeners.size() == 0) {
                try {
                    stopListener();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Forwards the raw platform state code, such as WIFI_STATE_ENABLED. An exception from one
     * listener ends the loop, so listeners after it miss that event.
     */
    private void notifyWifiChangeListeners(int state) {
        IWifiStateListener wifiNotifier;
        try {
            Iterator<IWifiStateListener> iterator = mWifiListeners.iterator();
            while (iterator.hasNext()) {
                wifiNotifier = iterator.next();
                if (wifiNotifier != null) {
                    wifiNotifier.onStateChange(state);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the cached list object itself, which the next fetch replaces.
     */
    private void notifyWifiAvailableListeners() {
        IWifiStateListener wifiNotifier;
        try {
            Iterator<IWifiStateListener> iterator = mWifiListeners.iterator();
            while (iterator.hasNext()) {
                wifiNotifier = iterator.next();
                if (wifiNotifier != null) {
                    wifiNotifier.onDataAvailable(mWifiList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On the enabled state, results are fetched at once, so listeners get data without waiting for
     * a scan broadcast. On the disabled state, the cache is cleared.
     */
    private BroadcastReceiver mWifiBR = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                int state = mWifiManager.getWifiState();
                notifyWifiChangeListeners(state);
                if (state == android.net.wifi.WifiManager.WIFI_STATE_ENABLED) {
                    mWifiList = getScanResults();
                    if (mWifiList != null) {
                        notifyWifiAvailableListeners();
                    }
                } else if (state == android.net.wifi.WifiManager.WIFI_STATE_DISABLED) {
                    mWifiList = null;
                }
            } else if (action.equals(android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                // 掃描結果廣播
                mWifiList = getScanResults();
                if (mWifiList != null) {
                    notifyWifiAvailableListeners();
                }
            }
        }
    };

    public void openWifi() {// 打开wifi
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
    }

    public void closeWifi() {// 关闭wifi
        if (mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(false);
        }
    }

    public void setWifiEnabled(boolean setEnabled) {
        if (setEnabled) {
            openWifi();
        } else {
            closeWifi();
        }
    }

    public boolean isWifiEnabled() {
        return mWifiManager == null ? false : mWifiManager.isWifiEnabled();
    }

    /**
     * Queries ConnectivityManager on every call rather than using mWifiInfo. Only CONNECTED gives
     * true; CONNECTING or DISCONNECTED give false.
     */
    public boolean checkWifiWork() {
        ConnectivityManager conMan = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        if (wifi == NetworkInfo.State.CONNECTED) {
            return true;
        } else {
            return false;
        }
    }

    public List<ScanResult> getWifiList() {
        return mWifiList;
    }

    public List<WifiConfiguration> getConfiguration() {
        return mWifiConfiguration;
    }

    /**
     * index is a position in the list cached by startScan. With no cached list, or an index past
     * its end, nothing happens.
     */
    public void connectConfiguration(int index) {// 指定配置好的网络进行连接
        if (mWifiConfiguration == null || index >= mWifiConfiguration.size()) {
            return;
        }
        mWifiManager.enableNetwork(mWifiConfiguration.get(index).networkId, true);
    }

    /**
     * These getters return the string "NULL" or 0 when no connection info was captured.
     */
    public String getConnWifiMacAddress() {
        return (mWifiInfo == null) ? "NULL" : mWifiInfo.getMacAddress();
    }

    public String getConnWifiBSSID() {
        return (mWifiInfo == null) ? "NULL" : mWifiInfo.getBSSID();
    }

    public int getConnWifiIPAddress() {
        return (mWifiInfo == null) ? 0 : mWifiInfo.getIpAddress();
    }

    public int getConnWifiNetworkId() {
        return (mWifiInfo == null) ? 0 : mWifiInfo.getNetworkId();
    }

    public String getConnWifiInfo() {
        return (mWifiInfo == null) ? "NULL" : mWifiInfo.toString();
    }

    /**
     * The platform lock is reference-counted by default, so each acquire needs its own release.
     */
    public void acquire() {
        mWifiLock.acquire();
    }

    public boolean isHeld() {
        return mWifiLock.isHeld();
    }

    public void release() {
        mWifiLock.release();
    }

    /**
     * Enabling with disableOthers set to true asks the system to connect to the newly added
     * network.
     */
    public void addNetwork(WifiConfiguration wifiConfig) {
        int wifiId = mWifiManager.addNetwork(wifiConfig);
        mWifiManager.enableNetwork(wifiId, true);
    }

    public void disconnectWifi(int netId) {
        mWifiManager.disableNetwork(netId);
        mWifiManager.disconnect();
    }

    /**
     * Returns the cached results sorted strongest first by level, which is in dBm, so -45 ranks
     * above -70. When 0 < limit < size, the list is cut to the first limit entries; otherwise the
     * full sorted list is returned. Returns null when nothing is cached. mWifiList itself is not
     * reordered.
     */
    public List<ScanResult> getOrderWifi(int limit) {
        if (null == mWifiList) {
            return null;
        } else {
            // 排序
            Object[] ordWiFiL = mWifiList.toArray();
            ScanResult temp = null;
            // This bubble sort swaps only when the left level is strictly lower, so equal levels
            // keep their scan order. Trace: levels [-70, -45, -60] become [-45, -60, -70], and
            // limit 2 keeps -45 and -60.
            for (int i = 0; i < ordWiFiL.length; i++) {
                for (int j = 0; j < ordWiFiL.length - i - 1; j++) {
                    if (((ScanResult) ordWiFiL[j]).level < ((ScanResult) ordWiFiL[j + 1]).level) {
                        temp = (ScanResult) ordWiFiL[j];
                        ordWiFiL[j] = ordWiFiL[j + 1];
                        ordWiFiL[j + 1] = temp;
                    }
                }
            }
            mOrderWifiList = new ArrayList<ScanResult>(ordWiFiL.length);
            for (Object obj : ordWiFiL) {
                mOrderWifiList.add((ScanResult) obj);
            }
            ordWiFiL = null;
            if (limit > 0 && limit < mOrderWifiList.size()) {
                List<ScanResult> subOrd = new ArrayList<ScanResult>(limit);
                for (int k = 0; k < limit; k++) {
                    subOrd.add(mOrderWifiList.get(k));
                }
                mOrderWifiList.clear();
                mOrderWifiList = subOrd;
            }
            return mOrderWifiList;
        }
    }

    /**
     * The platform startScan only requests a scan and returns. The list read right after it is
     * whatever the system currently holds; fresh results arrive later through the scan-results
     * broadcast.
     */
    public void startScan() {
        mWifiManager.startScan();
        mWifiList = getScanResults();
        mWifiConfiguration = mWifiManager.getConfiguredNetworks();
    }

    public List<ScanResult> getScanResults() {
        long begin = System.currentTimeMillis();
        Log.t(TAG, "test time wifi getScanResults -s- " + begin);
        List<ScanResult> resultList = mWifiManager.getScanResults();
        Log.t(TAG, "test time getScanResults -e- " + (System.currentTimeMillis() - begin));
        return resultList;
    }

    @Deprecated
    public JSONObject getWiFisInfoJson() {
        return null;
    }
}
