/*
 * Reads Settings.Secure.ANDROID_ID through the registered Application's content resolver. It
 * returns "" both when no Application is registered and when the setting is null, so callers
 * cannot tell the two cases apart.
 */
package device;

import android.app.Application;
import android.provider.Settings;

import com.oblenor.lib.utils.ActivityRegistry;

/**
 * The phone's id when no telephony id can be read: the Android ID of the app's user, or "" when
 * there is none or the app is not up yet.
 */
public final class DeviceIdHelper {
    private DeviceIdHelper() {
    }

    public static String getId() {
        Application app = ActivityRegistry.getApp();
        if (app == null) {
            return "";
        }
        String id = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
