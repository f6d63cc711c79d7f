/*
 * Process-wide singleton that tracks location listeners and forwards fixes from LocationRequester
 * to them. Adding a listener to an empty set marks the manager running, and removing the last one
 * stops it and releases LocationRequester. While running, getRequestStatus issues a request with
 * the current or a default option, and each fix received comes back through dispatchLocation,
 * which drops it once stopped. Listener changes and notification lock on the listener set, and
 * notification walks a copy, so a listener can add or remove listeners from inside its callback.
 */
package com.selvara.location;

import android.content.Context;
import android.location.GpsStatus;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

public final class PGLocationManager {
    public static final String TAG = "PGLocationManager";
    
	private static PGLocationManager instance = null;
	private Context mContext = null;
	private LinkedHashSet<PGLocationListener> listeners =null;
	private List<GpsStatus.Listener> gpsStatusListeners = null;
	
	private PGLocManagerStatus status;
	
	/**
	 * The context from the first call is kept for the process lifetime; contexts passed later are
	 * ignored.
	 */
	public synchronized static PGLocationManager getInstance(final Context context){
		if(instance==null){
			instance = new PGLocationManager(context);
		}
		return instance;
	}


	/**
	 * Result of getRequestStatus; only OK means a request was issued.
	 */
	public enum ELocRequestStatus{
		/**正常*/
		OK,
		/**未设置Option*/
		NON_OPTION, 
		/**正在开启服务*/
		SERVICE_STARTING,
		/**未开启服务*/
		SERVICE_STOPED, 
		/**未设置监听器*/
		NON_LISTENER
	}
	private PGLocationOption option;
	
	private PGLocationManager(Context context){
		this.mContext = context;
		listeners = new LinkedHashSet<PGLocationListener>();
		status = PGLocManagerStatus.STOPPED;
	}

	public void addListener(final PGLocationListener locListener){
		synchronized (listeners) {
			listeners.add(locListener);
			
			// start runs whenever the set holds exactly one listener after the add, including when
			// that one listener was added again.
			if(listeners.size()==1){
				this.start();
			}
		}
	}
	public void removeListener(final PGLocationListener locListener){
		synchronized (listeners) {
			listeners.remove(locListener);
			// This also runs when removing from an already empty set, so stop and the
			// LocationRequester release may be called repeatedly.
			if(listeners.size()==0){
				this.stop(mContext);
			}
		}
	}
	private void dispatchLocation(PGLocation data) {
		// Fixes arriving after stop are dropped here rather than at the source.
		if (status != PGLocManagerStatus.STOPPED) {
			notifyListeners(data);
		}
	}
	private void notifyListeners(final PGLocation locPGLoc){
		synchronized (listeners) {
			for (final PGLocationListener listener : new LinkedHashSet<PGLocationListener>(listeners)) {
				listener.onReceiveLocation(locPGLoc);
			}
		}
	}
	/**
	 * @return the option
	 */
	public PGLocationOption getOption() {
		return option;
	}

	/**
	 * @param option the option to set
	 */
	public void setOption(final PGLocationOption option) {
		this.option = option;
	}
	
	public PGLocationManager.ELocRequestStatus getRequestStatus(){
		// The checks run in order: stopped, starting, no listeners. Only past all three does it
		// fill in a default option if none is set, and it then issues a new location request on
		// every call.
		if(this.status == PGLocManagerStatus.STOPPED){
			return ELocRequestStatus.SERVICE_STOPED;
		}
		if(this.status == PGLocManagerStatus.STARTING){
			return ELocRequestStatus.SERVICE_STARTING;
		}
		if(this.listeners==null || this.listeners.size()<1){
			return ELocRequestStatus.NON_LISTENER;
		}
		if(this.option==null){
			this.option = createDefaultOption();
		}
		
		this.requestLocation(option);
		return ELocRequestStatus.OK;
	}
	
	private void requestLocation(PGLocationOption option){

		// The callback forwards non-null fixes through dispatchLocation and ignores status
		// changes.
		LocationRequester.requestLocation(this.mContext, option, new LocationRequester.LocationCallback() {

			@Override
			public void onReceiveLocation(PGLocation location) {
				if (location != null) {
					dispatchLocation(location);
				}
			}
			@Override
			public void onStatusChanged(int status, Bundle info) {
			    
			}
		});
		
	}

	
	private void start(){
		// STARTING is replaced at once, so getRequestStatus cannot report SERVICE_STARTING through
		// this path.
		status = PGLocManagerStatus.STARTING;
		status = PGLocManagerStatus.RUNNING;
	}
	private void stop(Context context){
		status = PGLocManagerStatus.STOPPED;
		
		LocationRequester.cancelRequests();
		LocationRequester.stopService(context);
		LocationRequester.release(context);
	}
	private PGLocationOption createDefaultOption () {
	    PGLocationOption option = new PGLocationOption();
	    // Interval 0 makes the option single-shot, because any interval under 1000 is treated that
	    // way.
	    option.setInterval(0);
	    option.setPriority(PGLocationOption.ELocationPriority.NETWORKFIRST);
	    return option;
	}
	/**
	 * Receives messages whose what is MSG_RECEIVE_LOCATION, carrying a Bundle with a PGLocation
	 * under the key "location", or MSG_LOCATION_STATUS_CHANGED.
	 */
	protected final class LocationHandler extends Handler {
        public static final int MSG_RECEIVE_LOCATION = 0;
        public static final int MSG_LOCATION_STATUS_CHANGED = 1;
        

        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
	                case MSG_RECEIVE_LOCATION:
	                    Bundle info = (Bundle)msg.obj;
	                    PGLocation data = null;
	                    if (info != null) {
	                        data = (PGLocation)info.get("location");
	                        if (data != null) {
	                            dispatchLocation(data);
	                        }
	                    }
	                    break;
	                case MSG_LOCATION_STATUS_CHANGED:
	                	Log.i(TAG, "newOption ELocationPriority.NETWORKFIRST ");
	                	// Switches the current option to network-first and asks again; when no
	                	// option is set, requestLocation is handed null.
	                	if (option != null) {
                            option.setPriority(PGLocationOption.ELocationPriority.NETWORKFIRST);
                        }
	                	requestLocation(option);
	                default:
	                	break;
                }
                super.handleMessage(msg);
            }
        }
    }
	
	
	private enum PGLocManagerStatus{
		STARTING,
		RUNNING,
		STOPPED
	}

	public void logCityInfo() {
		HttpResponse response = null;
		try {
			// Posts an empty JSON object; if the call throws, response stays null and is still
			// passed to the parser below.
			response = Networking.post(this.mContext, new JSONObject(), false);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		PGLocation geocodeData = PGLocDataParser.getLocationFromResponse(response);
		Log.i("Test city: ", geocodeData.getCity());
	}
	
}
