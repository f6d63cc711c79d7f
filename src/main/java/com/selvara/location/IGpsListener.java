/*
 * Receives fixes and status or timeout events from GpsLocationProvider.
 */
package com.selvara.location;

import android.os.Bundle;

interface IGpsListener {
    void onLocationChanged(PGLocation location);
    void onGpsStatusChanged(int event, int status, Bundle extras);
}
