/*
 * Groups Android manifest permission names by feature (storage, location, Bluetooth, calendar and
 * camera), so callers can check or request a whole group in one call, as the activity camera and
 * storage dialog callbacks do.
 */
package calibrate;

import android.Manifest;

final public class ActivityPermissions {
    /**
     * Private, so the class cannot be instantiated.
     */
    private ActivityPermissions() {
    }

    public static final String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static final String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    public static final String[] bluetoothPermissions = new String[]{
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT
    };

    public static final String[] calendarPermissions = new String[]{
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
    };

    public static final String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA
    };
}
