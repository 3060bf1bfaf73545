/*
 * Hands a device list string to DeviceManager's cache and passes it through unchanged.
 */
package app.remind

import manager.DeviceManager

object StringCacheWriter : (String) -> String {
    override fun invoke(deviceList: String): String {
        DeviceManager.getInstance().cacheDeviceList(deviceList)
        return deviceList
    }
}
