/*
 * A static set of callbacks decides which engine results still get through: a callback joins
 * before the engine request starts and leaves on a single-shot result, on the engine rejecting the
 * request, or when cancelRequests clears the set. Each request wraps its callback in an engine
 * callback that checks membership first, so stale results are dropped without touching the engine.
 */
package com.selvara.location;

import android.content.Context;
import android.os.Bundle;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Runs location requests on PGLocationEngine for PGLocationManager. Results of a request reach its
 * callback until the request is answered (single shot) or cancelled.
 */
final class LocationRequester {

	/** Callbacks of the requests still waiting for a result. */
	private static final Set<LocationCallback> PENDING = Collections.synchronizedSet(new HashSet<LocationCallback>());

	interface LocationCallback {
		void onReceiveLocation(PGLocation location);

		void onStatusChanged(int status, Bundle info);
	}

	/**
	 * A request that no provider can serve is answered at once with onStatusChanged(-1, null).
	 */
	public static int requestLocation(Context context, final PGLocationOption option, final LocationCallback callback) {
		// Added before the engine call, so a result delivered during requestLocation itself is not
		// lost. The set holds each callback once, so two requests sharing a callback share one
		// entry and either ending removes it for both.
		PENDING.add(callback);
		int result = PGLocationEngine.requestLocation(context, option, new PGLocationEngine.Callback() {

			@Override
			public void onReceiveLocation(PGLocation location) {
				// remove both tests and consumes membership, so a single-shot callback gets at
				// most one location even if the engine reports twice; repeating requests only
				// test.
				boolean pending = option.isSingleShot() ? PENDING.remove(callback) : PENDING.contains(callback);
				if (pending) {
					callback.onReceiveLocation(location);
				}
			}

			@Override
			public void onLocationStatusChanged(int event, Bundle extras) {
				// Status changes never remove the callback, so they do not end a request.
				if (PENDING.contains(callback)) {
					callback.onStatusChanged(event, extras);
				}
			}
		});
		// Using remove as the test means that if a synchronous single-shot result already took the
		// callback out, no failure status follows it.
		if (result != 0 && PENDING.remove(callback)) {
			callback.onStatusChanged(result, null);
		}
		return result;
	}

	/** Drops the pending requests and ends the repeating one; late results are not delivered. */
	public static void cancelRequests() {
		PENDING.clear();
		PGLocationEngine.stopTimerLocation();
	}

	/** Stops GPS and cell listening. */
	public static void stopService(Context context) {
		PGLocationEngine.stopGpsLocation(context);
		PGLocationEngine.stopCellListen(context);
	}

	/** Forgets the engine's GPS listener, so the next request's GPS fixes go to that request. */
	public static void release(Context context) {
		PGLocationEngine.mGpsListener = null;
	}
}
