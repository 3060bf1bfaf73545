/*
 * Lists the runtime permissions that are requested together before a device scan.
 */
package config;

import android.Manifest;

/**
 * What scanning for a device needs from Android 12 on: location and the Bluetooth scan and
 * connect permissions.
 */
public final class LocationPermissions {
    /**
     * Grant results come back in this order, index for index.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
    };

    private LocationPermissions() {
    }
}
