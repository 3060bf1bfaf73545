/*
 * Reports whether the device can get a location through the GPS or the network provider, asking
 * the LocationManager of the application context; a missing service counts as off.
 */
package com.oblenor.lib.utils;

import android.content.Context;
import android.location.LocationManager;

public final class LocationUtil {

    private LocationUtil() {
    }

    /** Whether location is switched on: GPS or network provider. */
    public static boolean isLocationEnabled() {
        LocationManager lm = (LocationManager) ActivityRegistry.getApp().getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
