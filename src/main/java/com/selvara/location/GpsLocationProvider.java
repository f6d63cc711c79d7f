/*
 * Runs the platform GPS provider for a set of IGpsListener objects and turns its output into
 * PGLocation fixes and status events. The first listener starts a background thread with its own
 * Looper, which registers for location updates and raw NMEA sentences. Removing the last listener,
 * a null listener, or all of them stops updates and quits that Looper. Fixes come from platform
 * Location callbacks and from $GPGGA sentences parsed by hand; the sentences also drive a timeout
 * that stops GPS when no sure fix arrives in time. The latest fix is kept for polling and expires
 * after five seconds.
 */
package com.selvara.location;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;

final class GpsLocationProvider implements GpsStatus.NmeaListener, GpsStatus.Listener, LocationListener {
    /**
     * Comma-separated field positions in a $GPGGA sentence for latitude, longitude and fix
     * quality. The hemisphere letter follows each coordinate at index plus one.
     */
    private static final int GPGGA_INDEX_SURE = 6;
    private static final int GPGGA_INDEX_LNG = 4;
    private static final int GPGGA_INDEX_LAT = 2;
    private static final int INIT_NMEA_ITEM_COUNT = 20;
    private static final double GPS_DATA_MOD = 1000;
    private static final int MIN_GPS_DISTANCE = 0;
    private static final int NMEA_TYPE_STR_LEN = 6;
    
    private static final String TAG = "GpsLocationProvider";
    /**
     * Lower bound for the update interval, one minute; shorter requests are raised to it.
     */
    private static final int DEFAULT_GPS_LOCATION_INTERVAL = 60 * 1000;
    
    /**
     * Event codes sent through onGpsStatusChanged alongside the raw GpsStatus events forwarded
     * from onGpsStatusChanged(int).
     */
    public static final int GPS_EVENT_PROVIDER_CHANGED = 100;
    public static final int GPS_EVENT_PROVIDER_ENABLED = 101;
    public static final int GPS_EVENT_PROVIDER_DISABLED = 102;
    public static final int GPS_EVENT_GPS_OVERTIME = 103;
    
    private static GpsLocationProvider mInstance = null;
    private LocationManager mLocationManager;
    
    private GpsLocation mGpsLocation;
    
    private HashSet<IGpsListener> mListeners;
    private long mInterval = DEFAULT_GPS_LOCATION_INTERVAL;
    private float mDistance = MIN_GPS_DISTANCE;
    /**
     * Set only once the NMEA listener is added, and read by the startGps thread to avoid
     * registering twice.
     */
    private boolean mGpsListening;
    /**
     * The GPS thread's Looper, kept so stopGps can end that thread. It is volatile because stopGps
     * runs on another thread.
     */
    private volatile Looper mGpsLooper;
    
    /**
     * Longest gap in ms allowed between listening start, or the last sure fix, and the next
     * sentence before GPS is stopped.
     */
    private long mMaxWaitingTimeMs = 10 * 1000;
    private long mStartListeningTime;
    
    private GpsLocationProvider(Context context) {
        if (null == context) {
            throw new IllegalArgumentException("centext is null.");
        }
        mListeners = new HashSet<IGpsListener>();
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
    
    public static synchronized GpsLocationProvider getInstance(Context context) {
        if (null == mInstance) {
            mInstance = new GpsLocationProvider(context);
        }
        return mInstance;
    }

    public boolean isProviderEnabled() {
        return mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public void startGps() {
        // requestLocationUpdates without a Looper argument delivers callbacks on the calling
        // thread's Looper. This thread therefore prepares one and then loops so the callbacks can
        // run.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                // If already listening, the thread prepares a Looper and ends without looping.
                if ( !mGpsListening ) {
                    if ( !mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ) {
                        locationSourceSetting();
                    }
                    
                    mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 
                                                            mInterval, 
                                                            mDistance, 
                                                            GpsLocationProvider.this);
                    // The timeout clock starts only when NMEA registration succeeds. If it fails,
                    // location updates stay registered but mGpsListening stays false.
                    if (mLocationManager.addNmeaListener(GpsLocationProvider.this)) {
                        mGpsListening = true;
                        mStartListeningTime = System.currentTimeMillis();
                    }
                    mGpsLooper = Looper.myLooper();
                    Looper.loop();
                }
            }
        }.start();
    }
    
    public synchronized void stopGps() {
        Log.t(TAG, "stopGps()");
        
        // Listeners are cleared here, which is why the timeout notification runs before this call.
        mListeners.clear();
        mLocationManager.removeNmeaListener(this);
        mLocationManager.removeUpdates(this);
        if (null != mGpsLooper) {
            mGpsLooper.quit();
            mGpsLooper = null;
        }
        
        mGpsListening = false;
        if (null != mGpsLocation) {
            mGpsLocation.mLocation = null;
        }
        mGpsLocation = null;
    }
    
    public boolean isListening() {
        return mGpsListening;
    }
    
    /**
     * 地点来源设置
     */
    private void locationSourceSetting() {
    }
    
    public synchronized void requestLocationUpdates(long minTime, float minDistance, IGpsListener listener) {
        if (null == listener) {
            throw new IllegalArgumentException("listener is null.");
        }
        
        // For example, 5000 ms becomes 60000 and 120000 stays. Interval and distance only take
        // effect the next time GPS starts, since running updates are not re-registered.
        if (minTime < DEFAULT_GPS_LOCATION_INTERVAL) {
            mInterval = DEFAULT_GPS_LOCATION_INTERVAL;
        } else {
            mInterval = minTime;
        }
        mDistance = minDistance;
        
        // Only a newly added listener that brings the set to size one starts GPS. A duplicate add
        // starts nothing, though interval and distance are still overwritten.
        if (mListeners.add(listener) && mListeners.size() == 1) {
            startGps();
        }
    }
    
    public synchronized void removeLocationUpdates(IGpsListener listener) {
        // A null listener stops GPS and, through stopGps, drops every listener.
        if (null == listener) {
            stopGps();
        } else if (mListeners.remove(listener) && mListeners.size() == 0) {
            stopGps();
        }
    }
    
    public synchronized void removeAllLocationUpdaters() {
        mListeners.removeAll(mListeners);
        stopGps();
    }
    
    /* implements NmeaListener */
    
    
    @Override
    public void onNmeaReceived(long timestamp, String rawNmea) {
        Log.t(TAG, "Thread ID:" + Thread.currentThread().getId());
        // With the default 10000 ms, a sentence arriving 12 s after the last sure fix notifies
        // listeners of the overtime and stops GPS instead of being parsed.
        if ( System.currentTimeMillis() - mStartListeningTime > mMaxWaitingTimeMs ) {
            Log.t(TAG, "Stop GPS onNmeaReceived...");
            notifyGpsOvertime(mMaxWaitingTimeMs);
            stopGps();
        } 
        else if (null != rawNmea 
        		&& rawNmea.length() >= NMEA_TYPE_STR_LEN 
        		&& "$GPGGA".equals(rawNmea.subSequence( 0, NMEA_TYPE_STR_LEN ))) {
            ArrayList<CharSequence> nmeaItems = 
            		new ArrayList<CharSequence>( 
            				INIT_NMEA_ITEM_COUNT );
            // Splits on commas into subsequences. Consecutive commas give empty items, so field
            // positions stay fixed even when a field is blank.
            int preSepIndex = 0;
            int currentSepIndex;
            while ( preSepIndex < rawNmea.length() ) {
                currentSepIndex = rawNmea.indexOf( ',', preSepIndex );
                if ( currentSepIndex == -1 ) {
                    currentSepIndex = rawNmea.length();
                }
                CharSequence item = rawNmea.subSequence( preSepIndex,
                        currentSepIndex );
                nmeaItems.add( item );
                preSepIndex = currentSepIndex + 1;
            }
            
            // At least seven items are needed so that the quality field at index 6 exists.
            if ( nmeaItems.size() > GPGGA_INDEX_SURE && "$GPGGA".equals(nmeaItems.get(0)) ) {
            	
                String latString = nmeaItems.get(GPGGA_INDEX_LAT).toString();
                String lngString = nmeaItems.get(GPGGA_INDEX_LNG).toString();
            	String sureString = nmeaItems.get(GPGGA_INDEX_SURE).toString();

                // Integer.MIN_VALUE marks a blank coordinate, and then no fix is stored.
                int lat = Integer.MIN_VALUE;
                int lng = Integer.MIN_VALUE;
                int isUure = 0;
                
                if (null != latString && !latString.trim().equals("")) {
                	// 4807.500,N becomes 4807500 and 01131.250,W becomes -1131250. The NMEA
                	// ddmm.mmmm layout is kept and only scaled. A field that is not a number makes
                	// parseDouble throw out of this callback.
                	lat = (int) (Double.parseDouble(latString) * GPS_DATA_MOD);
                	if ("S".equals(nmeaItems.get(GPGGA_INDEX_LAT + 1).toString())) {
                		lat = -lat;
                	}
                }
                if (null != lngString && !lngString.trim().equals("")) {
                	lng = (int) (Double.parseDouble(lngString) * GPS_DATA_MOD);
                	if ("W".equals(nmeaItems.get(GPGGA_INDEX_LNG + 1).toString())) {
                		lng = -lng;
                	}
                }
                if (null != sureString && !sureString.trim().equals("")) {
                	isUure = Integer.parseInt(sureString);
                }

                if ( lat != Integer.MIN_VALUE && lng != Integer.MIN_VALUE ) {
                    mGpsLocation = new GpsLocation(new PGLocation(lat, lng, "gps"));
                    // Quality 0 means no fix in GGA. The location is stored with status code 1 but
                    // is not sent to listeners and does not reset the timeout.
                    if ( isUure == 0 ) {
						Log.t(TAG, "GPS location NOT_SURE...");
                    	mGpsLocation.setStatusCode(1);
                    } else {
						Log.t(TAG, "GPS location SURE...");
                    	mGpsLocation.setStatusCode(0);
                    	// A sure fix restarts the timeout clock, so GPS keeps running as long as
                    	// such fixes arrive within mMaxWaitingTimeMs of each other.
                    	mStartListeningTime = System.currentTimeMillis();
                    	notifyLocationChanged(mGpsLocation.getPGLocation());
                    }
                }
            }
        }
    }
    
    /**
     * Notifications iterate over this copy, taken under the lock, so listeners may add or remove
     * themselves during a callback without disturbing the loop.
     */
    private synchronized ArrayList<IGpsListener> copyListeners() {
        return new ArrayList<IGpsListener>(mListeners);
    }
    
    private void notifyLocationChanged(PGLocation location) {
        Log.t(TAG, "notifyLocationChanged");
        try {
            Iterator<IGpsListener> it = copyListeners().iterator();
            IGpsListener listener;
            while (it.hasNext()) {
                listener = it.next();
                if (null != listener) {
                    listener.onLocationChanged(location);
                }
            }
        } catch (NoSuchElementException ex) {
            ex.printStackTrace();
        }
    }
    
    private void notifyGpsOvertime(long maxWaitingTime) {
        Log.t(TAG, "notifyGpsOvertime");
        try {
            Iterator<IGpsListener> it = copyListeners().iterator();
            IGpsListener listener;
            while (it.hasNext()) {
                listener = it.next();
                if (null != listener) {
                    // Each listener gets its own Bundle with event, overtime and info keys.
                    Bundle bundle = new Bundle();
                    bundle.putInt("event", GPS_EVENT_GPS_OVERTIME);
                    bundle.putLong("overtime", maxWaitingTime);
                    bundle.putString("info", "The GPS for a long time there is no valid data.");
                    listener.onGpsStatusChanged(GPS_EVENT_GPS_OVERTIME, -1, bundle);
                }
            }
        } catch (NoSuchElementException ex) {
            ex.printStackTrace();
        }
    }
    
    /* implements NmeaListener end */

    /* implements LocationListener */
    
    @Override
    public void onLocationChanged(Location location) {
        // Platform fixes replace the stored fix and go straight to listeners. Unlike sure NMEA
        // fixes, they do not restart the timeout clock.
        mGpsLocation = new GpsLocation(new PGLocation(location));
        mGpsLocation.setProvider(LocationManager.GPS_PROVIDER);
        notifyLocationChanged(mGpsLocation.getPGLocation());
    }

    @Override
    public void onProviderDisabled(String provider) {
        if (LocationManager.GPS_PROVIDER.equals(provider)) {
            notifyStatusChanged(GPS_EVENT_PROVIDER_DISABLED, -1, null);
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        if (LocationManager.GPS_PROVIDER.equals(provider)) {
            notifyStatusChanged(GPS_EVENT_PROVIDER_ENABLED, -1, null);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        if (LocationManager.GPS_PROVIDER.equals(provider)) {
            notifyStatusChanged(GPS_EVENT_PROVIDER_CHANGED, status, extras);
        }
    }

    /* implements LocationListener end */
    
    /* implements Listener */
    
    @Override
    public void onGpsStatusChanged(int event) {
        // Raw GpsStatus event codes are forwarded unchanged, with status -1 and no extras.
        notifyStatusChanged(event, -1, null);
    }
    
    /* implements Listener end */
    
    /**
     * A GPS location together with the time it was received.
     */
    private class GpsLocation {
        private static final int OVERDUE_TIME = 5 * 1000;
        
        public PGLocation mLocation;
        public long       mLastTime;
        
        public GpsLocation(PGLocation location) {
            super();
            mLocation = location;
            // The time is taken at wrapping, so a fix's age runs from when it arrived here, not
            // from the fix's own timestamp.
            mLastTime = System.currentTimeMillis();
        }
        
        public void setStatusCode(int statusCode) {
            if (null != mLocation) {
                mLocation.setStatusCode(statusCode);
            }
        }
        
        public PGLocation getPGLocation() {
            return mLocation;
        }
        
        public void setProvider(String provider) {
            if (null != mLocation) {
                mLocation.setProvider(provider);
            }
        }
        
        public boolean isOverdue() {
            return System.currentTimeMillis() - mLastTime > OVERDUE_TIME;
        }
    }
    
    /**
     * 通报LocationProvider状态
     * @param event 状体值
     * @param status provider status, or -1 if none
     */
    private void notifyStatusChanged(int event, int status, Bundle extras) {
        try {
            Iterator<IGpsListener> it = copyListeners().iterator();
            IGpsListener listener;
            while (it.hasNext()) {
                listener = it.next();
                if (null != listener) {
                    listener.onGpsStatusChanged(event, status, extras);
                }
            }
        } catch (NoSuchElementException ex) {
            ex.printStackTrace();
        }
    }
    
    public GpsStatus getGpsStatus() {
        return mLocationManager.getGpsStatus(null);
    }
    
    public PGLocation getGpsLocation() {
        // Returns null with no fix or an overdue one. A fix stored at 10000 ms is returned up to
        // 15000 ms and null after that.
        if ( mGpsLocation == null || mGpsLocation.isOverdue() ) {
            return null;
        } else {
            return mGpsLocation.getPGLocation();
        }
    }
    
    public void setGpsMaxWaitingTime(long millis) {
        // Takes effect at the next sentence's timeout check.
        mMaxWaitingTimeMs = millis;
    }
}
