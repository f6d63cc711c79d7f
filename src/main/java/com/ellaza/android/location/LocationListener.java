package com.ellaza.android.location;

import android.location.Location;

/**
 * Callback pair that IMapbarListener mirrors; cell results arrive as a String, not a Location.
 */
public interface LocationListener {

	/**
	 * Called when a location has been obtained from GPS.
	 * 
	 * @param location	The GPS location.
	 */
	void onLocationChangedByGPS(Location location);

	/**
	 * Called when a location has been obtained from cell information.
	 * 
	 * @param cell The cell location data.
	 */
	void onLocationChangedByCell(String cell);
	
}
