/*
 * Wraps a location manager singleton so several listeners can share one update stream, and init
 * must run first. getLocation registers a caller's listener and configures and starts requests.
 * The internal listener hands each non-null fix to a Handler, which passes it to every registered
 * listener on the handler's thread. stop detaches the internal listener and empties the set, after
 * which init is needed again.
 */
package com.jalnovik.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.selvara.location.PGLocation;
import com.selvara.location.PGLocationManager;
import com.selvara.location.PGLocationOption;
import com.selvara.location.s;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class LocationUtils {

	private static PGLocationManager mLocManager;

	private static Context mContext;
	private static Set<s> mUserListeners;
	private static s mListener = null;
	private static Handler mHandler = null;

	public static void init(Context context) {
		if (context == null)
			throw new IllegalArgumentException("context is null!");

		mContext = context;

		if (mLocManager == null)
			mLocManager = PGLocationManager.getInstance(context);

		mUserListeners = new HashSet<s>();
		// A no-argument Handler binds to the calling thread's Looper, so init must run on a thread
		// that has one, and user callbacks are delivered there.
		mHandler = new PGLocationHandler();

		mListener = new s() {

			@Override
			public void onReceiveLocation(PGLocation location) {
				if (location != null) {

					Message msg = mHandler.obtainMessage();
					msg.what = PGLocationHandler.MSG_RECEIVE_LOCATION;
					Bundle locBundle = new Bundle();
					// The key must match the one handleMessage reads back.
					locBundle.putParcelable("location", location);
					msg.obj = locBundle;
					mHandler.sendMessage(msg);
				}
			}

		};
	}

	private static class PGLocationHandler extends Handler {
        public static final int MSG_RECEIVE_LOCATION = 0;
        public static final int MSG_LOCATION_STATUS_CHANGED = 1;

        @Override
		public void handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    // Only MSG_RECEIVE_LOCATION is posted by this class; other codes go straight
                    // to the base handler.
                    case MSG_RECEIVE_LOCATION:
                        Bundle locBundle = (Bundle) msg.obj;
                        if (locBundle != null) {
                            PGLocation location = (PGLocation) locBundle.get("location");
                            if (location != null) {
                                notifyAllUserLinstener(location);
                            }
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
		}

		private void notifyAllUserLinstener(PGLocation location) {
			// 让所有的userListeners都接到回调
			Iterator<s> it = mUserListeners.iterator();
			s listener = null;
			while (it.hasNext()) {
				listener = it.next();
				listener.onReceiveLocation(location);
			}
		}
	}

	public static void getLocation(final s listener) {
		if( (mContext == null) || (mLocManager == null) )
			throw new IllegalArgumentException("The location utils is uninitialized!");

		// Held in a set, so registering the same listener twice still gives one callback per fix.
		mUserListeners.add(listener);

		PGLocationOption locOption = new PGLocationOption();
		locOption.setInterval(0);

		locOption.setAppKey("YOUR_APP_KEY");
		locOption.setPriority(PGLocationOption.ELocationPriority.NETWORKFIRST);
		locOption.setOnceOnly(false);
		mLocManager.setOption(locOption);
		mLocManager.addListener(mListener);
		mLocManager.getRequestStatus();
	}

	public static void stop() {
		if (mContext == null)
			throw new RuntimeException("The location utils is uninitialized!");

		if (mLocManager == null)
			mLocManager = PGLocationManager.getInstance(mContext.getApplicationContext());

		// Clearing the context makes getLocation and a second stop throw until init runs again.
		mContext = null;
		mLocManager.removeListener(mListener);
		mUserListeners.clear();
	}

}
