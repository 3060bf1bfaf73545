/*
 * A one-call wrapper: queryDeviceData only calls AppInfo.prepareApp, so both do the same work.
 */
package support;

import app.support.AppInfo;

/**
 * Asks for fresh device data when a page finds the device offline; the same step as
 * {@link AppInfo#prepareApp()} in the other settings pages.
 */
public final class DeviceDataUtils {

    private DeviceDataUtils() {
    }

    public static void queryDeviceData() {
        AppInfo.prepareApp();
    }
}
