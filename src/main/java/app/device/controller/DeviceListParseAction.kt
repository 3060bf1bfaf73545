/*
 * Caches the raw device-list JSON through DeviceManager, then parses it with Gson into a list of
 * nullable DeviceDetail entries.
 */
package app.device.controller

import app.device.model2.DeviceDetail
import app.support.AppInfo
import manager.DeviceManager
import java.util.LinkedList

/**
 * 缓存设备列表并解析为列表
 */
object DeviceListParseAction : (String) -> List<DeviceDetail?> {
    override fun invoke(it: String): List<DeviceDetail?> {
        DeviceManager.getInstance().cacheDeviceList(it)
        val list = AppInfo.gson.fromJson<List<DeviceDetail?>?>(it, DeviceInfoListType().type)
        // fromJson can return null, for example for JSON null, and that case becomes an empty
        // LinkedList so the result is never null.
        return list ?: LinkedList<DeviceDetail?>()
    }
}
