/*
 * Gets one location fix as a singleton. Building the helper requests updates from the network
 * provider, or from GPS when the network provider is disabled. setMyLocationListener stores the
 * callback, starts a 5-second timeout thread and reports at once when no provider was enabled. The
 * first fix that arrives before the timeout flag is set goes to the callback. Then updates stop
 * and the instance is cleared. The location listener and the timeout thread coordinate only
 * through the success and timeout flags in PrefUtil.
 */
package com.veldalio.so.utility;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class LocationHelper {

    /**
     * Set to null after a fix, after a timeout, or by unRegisterListener, so the next getInstance
     * builds a new helper that requests updates again.
     */
    public static LocationHelper instance; // 采用单例模式
    private Context context;
    private LocationManager mLocationManager;
    private LocationCallback listener;
    /**
     * Static and reset on each start, so it reflects only the latest request attempt.
     */
    private static boolean providerAvailable = false;

    private LocationHelper(Context context) {
        this.context = context;
        startLocationUpdates();
    }

    /**
     * The context from the call that creates the instance is kept; contexts passed while an
     * instance exists are ignored.
     */
    public static LocationHelper getInstance(Context c) {
        if (instance == null)
            instance = new LocationHelper(c);
        return instance;
    }

    /**
     * 获取定位信息
     */
    private void startLocationUpdates() {
        // Reset first so that a SecurityException or no enabled provider leaves it false.
        providerAvailable = false;
        try {
            mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Network asks for updates at least 10000 ms and 10 m apart; GPS uses 2000 ms and 10
            // m.
            if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 10, locationListener);
                providerAvailable = true;
            } else if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 10, locationListener);
                providerAvailable = true;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * 定位超时检测
     */
    private void startTimeoutCheck() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The wait runs off the calling thread, so the timeout callback arrives on
                    // this background thread.
                    Thread.sleep(5000);
                    // The timeout fires only if no success was recorded and a listener is set. The
                    // flag it sets then blocks any later fix in onLocationChanged.
                    if (!PrefUtil.isLocationSuccess() && listener != null) {
                        PrefUtil.setIsLocationTimeOut(true);
                        if (listener != null) {
                            listener.onMyLocationTimeOut(true);
                        }
                        mLocationManager.removeUpdates(locationListener);
                        instance = null;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        });
        t.start();
    }

    /**
     * 设置定位回调并开始超时检测
     */
    public void setMyLocationListener(LocationCallback listener) {
        this.listener = listener;
        // The 5-second window starts here, not when the helper is built.
        startTimeoutCheck();
        if (!providerAvailable && listener != null) {
            listener.onMyProviderDisabled("GPS_PROVIDER AND NETWORK_PROVIDER");
        }
    }

    public static void unRegisterListener() {
        if (instance != null)
            instance = null;
    }

    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            try {
                if (location != null && listener != null) {
                    // A fix arriving after the timeout flag was set is dropped.
                    if (!PrefUtil.isLocationTimeOut()) {
                        PrefUtil.setIsLocationSuccess(true);
                        listener.onMyLocationChanged(location);
                        // Passing this removes the same listener object that was registered, which
                        // ends further fixes.
                        mLocationManager.removeUpdates(this);
                        instance = null;
                    }
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {
            if (listener != null)
                listener.onMyProviderDisabled(provider);
        }
    };
}
