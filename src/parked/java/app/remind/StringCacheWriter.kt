package app.remind

import app.device.DeviceManager

/**
 * Saves the list through DeviceManager, then passes it on unchanged.
 */
object StringCacheWriter : (String) -> String {
    override fun invoke(deviceList: String): String {
        DeviceManager.getInstance().saveDeviceList(deviceList)
        return deviceList
    }
}
