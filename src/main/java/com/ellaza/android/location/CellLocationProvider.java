/*
 * Reads the serving cell from TelephonyManager only when it reports, never by polling or a system
 * callback, and pushes the result to registered listeners. enableLocation sets a flag and reports
 * to the listeners present at that moment; later listeners get one immediate report once the flag
 * is set. The listener list has its own lock, and the cell is read fresh for every report.
 */
package com.ellaza.android.location;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports the serving cell to its listeners as a string: "gsm,mcc+mnc,lac,cid" or
 * "cdma,sid,nid,bid,lat,lng" (base station position in quarter seconds); null when the phone has
 * no cell. Listeners get the cell when location is enabled, or when they are added after that.
 */
public class CellLocationProvider {

	private final TelephonyManager mTelephonyManager;
	private final List<LocationListener> mListeners = new ArrayList<LocationListener>();
	private boolean mEnabled = false;

	public CellLocationProvider(Context context) {
		mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public void enableLocation() {
		mEnabled = true;
		List<LocationListener> listeners;
		synchronized (mListeners) {
			// Listeners are copied under the lock and called outside it, so a callback that adds
			// or clears listeners cannot disturb this loop, and other threads are not blocked
			// while callbacks run.
			listeners = new ArrayList<LocationListener>(mListeners);
		}
		for (LocationListener listener : listeners) {
			// getCell runs once per listener, so listeners may get different values if the cell
			// changes during the loop.
			listener.onLocationChangedByCell(getCell());
		}
	}

	public void addLocationListener(LocationListener listener) {
		synchronized (mListeners) {
			mListeners.add(listener);
		}
		if (mEnabled) {
			listener.onLocationChangedByCell(getCell());
		}
	}

	public void clearLocationListener() {
		synchronized (mListeners) {
			mListeners.clear();
		}
	}

	private String getCell() {
		CellLocation location;
		try {
			location = mTelephonyManager.getCellLocation();
		} catch (SecurityException e) {
			return null;
		}
		if (location instanceof GsmCellLocation) {
			GsmCellLocation gsm = (GsmCellLocation) location;
			// getNetworkOperator gives MCC and MNC run together, a three-digit MCC followed by the
			// MNC digits, so the second field holds both codes with no separator.
			return "gsm," + mTelephonyManager.getNetworkOperator() + "," + gsm.getLac() + "," + gsm.getCid();
		}
		if (location instanceof CdmaCellLocation) {
			CdmaCellLocation cdma = (CdmaCellLocation) location;
			return "cdma," + cdma.getSystemId() + "," + cdma.getNetworkId() + "," + cdma.getBaseStationId() + ","
					+ cdma.getBaseStationLatitude() + "," + cdma.getBaseStationLongitude();
		}
		// Any other cell type, and a null location, which fails both instanceof checks, end here.
		return null;
	}
}
