/*
 * Keeps one process-wide telephony listener that follows cell location, signal strength and
 * service state. Each change goes to registered cell listeners as a GsmData or CdmaData snapshot.
 * Every callback stores its new value, then rereads the current cell location and builds the
 * matching snapshot with the latest stored strength and service state. Listening starts in the
 * constructor, stops when the last listener unregisters, and resumes when the set grows back to
 * one. The getters query TelephonyManager directly for callers that want the current cell without
 * waiting for a callback.
 */
package com.selvara.location;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

final class CellManager extends PhoneStateListener {

	public static final String TAG = "CellManager";
	
    /** No phone radio. */
	public static final int RADIO_TYPE_UNKNOWN = 0;

	/** GSM phone. */
	public static final int RADIO_TYPE_GSM = 1;

	/** WCDMA phone. */
	public static final int RADIO_TYPE_WCDMA = 2;
	
	/**
	 * Event codes passed to onStateChange. Each notification carries exactly one of them, naming
	 * the callback that triggered it.
	 */
	public static final int EVENT_CELL_LOCATION_CHANGED = 1;
	public static final int EVENT_STRENGTH_CHANGED = 2;
	public static final int EVENT_SEVICE_STATE_CHANGED = 4;
    
    /**
     * Created on the first getInstence call and then shared; the Context given on later calls is
     * ignored.
     */
    private static CellManager mInstance = null;
    
    private TelephonyManager mTelephonyManager; 
    
    private HashSet<ICellStatusLisener> mCellListeners = null; 
    
    /**
     * Latest callback values. Signal strength stays -1 and service state null until their first
     * callbacks, and snapshots carry those values until then. The location is also overwritten by
     * the getters below.
     */
    private CellLocation mCellLocation = null;
    private List<NeighboringCellInfo> mNeiborCallInfos;
    private int mSignalStrength = -1;
    private ServiceState mServiceState = null;
    
    private CellManager(Context context) {
        if (null == context) {
            throw new IllegalArgumentException("context is null.");
        }
        // A missing telephony service fails at construction, so later methods use
        // mTelephonyManager without a null check.
        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (null == mTelephonyManager) {
            throw new NullPointerException("TelephonyManager service is null.");
        }
        mCellListeners = new HashSet<ICellStatusLisener>();
        
        long l = System.currentTimeMillis();
        Log.t(TAG, "test time open cell linsten -s- " + l);
        open();
        Log.t(TAG, "test time open cell linsten -e- " + (System.currentTimeMillis() - l));
    }
    
    /**
     * Synchronized so that two threads calling at the same time cannot build two instances that
     * both register with TelephonyManager.
     */
    public static synchronized CellManager getInstence(Context context) {
        if (null == mInstance) {
            mInstance = new CellManager(context);
        }
        return mInstance;
    }
    
    public void open() {
        mTelephonyManager.listen(this, PhoneStateListener.LISTEN_CELL_LOCATION |
                PhoneStateListener.LISTEN_SIGNAL_STRENGTH | 
                PhoneStateListener.LISTEN_SERVICE_STATE);
    }
    
    public void close() {
        mTelephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
    }

    public CellLocation getCellLocation() {
    	return mTelephonyManager.getCellLocation();
    }
    
    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        this.mServiceState = serviceState;
        notifyListeners(EVENT_SEVICE_STATE_CHANGED);
    }
    
    @Override
    public void onSignalStrengthChanged(int asu) {
        this.mSignalStrength = asu;
        notifyListeners(EVENT_STRENGTH_CHANGED);
    }
    
    @Override
    public void onCellLocationChanged(CellLocation location) {
        this.mCellLocation = location;
        notifyListeners(EVENT_CELL_LOCATION_CHANGED);
    }   
    
    /**
     * Exceptions are caught around the whole loop. A listener that throws therefore skips the
     * listeners after it in this round, and HashSet order decides which those are.
     */
    private void notifyCellChangeListeners(CellDataBase cellData, int event) {
        try {
            Iterator<ICellStatusLisener> it = mCellListeners.iterator();
            ICellStatusLisener listener;
            while (it.hasNext()) {
                listener = it.next();
                if (null != listener) {
                    listener.onStateChange(cellData, event);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    private void notifyListeners(int event) {
    	// The location is reread rather than taken from the callback, so strength and service
    	// events also carry the current cell.
    	CellLocation location = mTelephonyManager.getCellLocation();
    	if (null != location) {
    		if (location instanceof GsmCellLocation) {
    			GsmData gsmData = GsmData.getGsmDataInstance(mTelephonyManager, 
    					location, mSignalStrength, mServiceState);
    			long l = System.currentTimeMillis(); 
    			Log.t(TAG, "test time mTelephonyManager.getNeighboringCellInfo()-s-" + l);
                // GSM events also refresh the cached neighbour list that getNeighboringCellInfo
                // returns.
                mNeiborCallInfos = mTelephonyManager.getNeighboringCellInfo();
                Log.t(TAG, "test time mTelephonyManager.getNeighboringCellInfo()-e-" + (System.currentTimeMillis() - l));
    			if (null != gsmData) {
    				notifyCellChangeListeners(gsmData, event);
    			}
    		}
    		// A location of neither type produces no notification.
    		if (location instanceof CdmaCellLocation) {
    			CdmaData cdmaData = CdmaData.getCdmaDataInstance(mTelephonyManager, 
    					location, mSignalStrength, mServiceState);
    			if (null != cdmaData) {
    				notifyCellChangeListeners(cdmaData, event);
    			}
    		}
        }
    }
    
    public void registerCellListener(ICellStatusLisener listener) {
        if (null != mCellListeners) {
            mCellListeners.add(listener);
            // Reopens listening when the set goes from empty to one. Adding a listener that is
            // already the only one also calls open again.
            if (mCellListeners.size() == 1) {
                open();
            }
        }
    }
    
    public void unregisterCellListener(ICellStatusLisener listener) {
        if (null != mCellListeners) {
            mCellListeners.remove(listener);
            // Removing the last listener, or any listener while the set is empty, stops all
            // telephony callbacks until the next registration.
            if (0 == mCellListeners.size()) {
                close();
            }
        }
    }
    
    /**
     * Returns an list of neighboring cell info, or null if unknown.
     */
    public List<NeighboringCellInfo> getNeighboringCellInfo() {
    	// Only a null or empty cache triggers a fresh query, so a non-empty list from an earlier
    	// GSM event is returned without refreshing.
    	if ( mNeiborCallInfos == null || mNeiborCallInfos.size() == 0 ) {
    		mNeiborCallInfos = mTelephonyManager.getNeighboringCellInfo();
    	}
    	if ( mNeiborCallInfos != null ) {
	    	Log.t(TAG, mNeiborCallInfos.toString());
    	} else {
    		Log.t(TAG, "mNeiborCallInfos is null");
    	}
    	return mNeiborCallInfos;
    }
    
	/**
	 * Test whether it is the CdmaCellLocation.
	 * 
	 * @return	Should return true if it is the CdmaCellLocation.
	 */
	public boolean isCdmaTelephony() {
        // Each check rereads the cell location and replaces the stored one, so the answer reflects
        // the current network.
        mCellLocation = mTelephonyManager.getCellLocation();
        return (mCellLocation instanceof CdmaCellLocation);
    }

	/**
	 * Test whether it is the GsmCellLocation.
	 * 
	 * @return	Should return true if it is the GsmCellLocation.
	 */
    public boolean isGsmTelephony() {
        mCellLocation = mTelephonyManager.getCellLocation();
        return (mCellLocation instanceof GsmCellLocation);
    }

	/**
	 * Called if it is the CdmaCellLocation.
	 * 
	 * @return Match the CdmaData current.
	 */
    public CdmaData getCdmaData() {
        mCellLocation = mTelephonyManager.getCellLocation();
        // Returns null when the current cell is not CDMA; getGsmData behaves the same way for GSM.
        CdmaData radioData = CdmaData.getCdmaDataInstance(mTelephonyManager, 
        		mCellLocation, mSignalStrength, mServiceState);
        return radioData;
    }

	/**
	 * Called if it is the GsmCellLocation.
	 * 
	 * @return Match the GsmData current..
	 */
    public GsmData getGsmData() {
        long l = System.currentTimeMillis();
        Log.t(TAG, "test time mTelephonyManager.getCellLocation() -s- " + l);
        mCellLocation = mTelephonyManager.getCellLocation();
        Log.t(TAG, "test time mTelephonyManager.getCellLocation() -e- " + (System.currentTimeMillis() - l));
        l = System.currentTimeMillis();
        Log.t(TAG, "test time GsmData.getGsmDataInstance -s- " + l);
        GsmData radioData = GsmData.getGsmDataInstance(mTelephonyManager, 
        		mCellLocation, mSignalStrength, mServiceState);
        Log.t(TAG, "test time GsmData.getGsmDataInstance() -e- " + (System.currentTimeMillis() - l));
        return radioData;
    }

}
