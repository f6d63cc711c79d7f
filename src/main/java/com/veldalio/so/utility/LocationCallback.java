/*
 * Callbacks through which LocationHelper reports a fix, a timeout, or a disabled provider.
 */
package com.veldalio.so.utility;

import android.location.Location;

public interface LocationCallback {
    public void onMyLocationChanged(Location location);

    public void onMyLocationTimeOut(boolean showTimeout);

    public void onMyProviderDisabled(String provider);
}
