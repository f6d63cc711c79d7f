package com.selvara.location;

import android.location.Location;

/**
 * Receives location updates as a platform GPS Location or a cell string.
 */
interface IMapbarListener {
    
	void onLocationChangedByGPS(Location location);

	void onLocationChangedByCell(String cell);
}
