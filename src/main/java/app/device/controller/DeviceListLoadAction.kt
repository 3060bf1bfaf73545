/*
 * Caches the received device-list string through DeviceManager, makes the constructor's deviceId
 * the current device, and returns the cached list.
 */
package app.device.controller

import com.oblenor.lib.log.LogUtil
import manager.DeviceManager
import java.util.LinkedList

/**
 * 保存设备列表后切换当前设备
 */
class DeviceListLoadAction(
    private val deviceId: Long,
) : (String) -> LinkedList<*> {
    override fun invoke(it: String): LinkedList<*> {
        LogUtil.d("getDeviceList deviceId:{} device:{}", deviceId, it)
        val list = DeviceManager.getInstance().cacheDeviceList(it)
        LogUtil.d("setCurDevice deviceId:{}", deviceId)
        // Runs only after cacheDeviceList, so the switch happens once the new list is stored.
        DeviceManager.getInstance().setCurrentDevice(deviceId, 0)
        return list
    }
}
