/*
 * Receives Wi-Fi state codes and lists of Wi-Fi scan results.
 */
package com.selvara.location;

import android.net.wifi.ScanResult;

import java.util.List;

interface IWifiStateListener {
    void onStateChange(int state);
    void onDataAvailable(List<ScanResult> scanResults);
}
