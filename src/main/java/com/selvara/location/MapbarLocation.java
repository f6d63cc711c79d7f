/*
 * Wraps a CellLocationProvider so callers can start and stop location updates and receive them
 * through one IMapbarListener. start enables the provider and registers an inner listener that
 * forwards cell results and GPS fixes, and stop clears the provider's listeners.
 */
package com.selvara.location;

import android.content.Context;
import android.location.Location;

import com.ellaza.android.location.CellLocationProvider;
import com.ellaza.android.location.LocationListener;

/**
 * Cdma地图宝定位服务封装类
 */
class MapbarLocation {
	private static final int STATUS_STOP = 0;
	private static final int STATUS_START = 1;

	// cdma地图宝定位器
	private CellLocationProvider mCellLocationProvider = null;

	private IMapbarListener mListener;

	private int mStatus;

	/**
	 * Reads mListener on every callback, so setListener works before or after start; while no
	 * listener is set, updates are dropped.
	 */
	private LocationListener mLocationListener = new LocationListener() {

		public void onLocationChangedByCell(String result) {
			if (mListener != null) {
				mListener.onLocationChangedByCell(result);
			}
		}

		public void onLocationChangedByGPS(Location gpsLocation) {
			if (mListener != null) {
				mListener.onLocationChangedByGPS(gpsLocation);
			}
		}
	};

	public MapbarLocation(Context context) {
		mCellLocationProvider = new CellLocationProvider(context);
		mStatus = STATUS_STOP;
	}

	public int getStatus() {
		return mStatus;
	}

	public void start() {
		mCellLocationProvider.enableLocation();
		mCellLocationProvider.addLocationListener(mLocationListener);
		mStatus = STATUS_START;
	}

	public void stop() {
		mStatus = STATUS_STOP;
		mCellLocationProvider.clearLocationListener();
	}

	public void setListener(IMapbarListener listener) {
		this.mListener = listener;
	}

}
