/*
 * Handles each device-list response: it logs the raw string, passes the JSON text of its "list"
 * member to DeviceManager's cache and returns the string unchanged. Parse errors are only logged.
 */
package app.account.login

import com.google.gson.JsonParser
import com.oblenor.lib.log.LogUtil
import manager.DeviceManager

object DeviceListCallback : (Any?) -> Any? {
    override fun invoke(response: Any?): Any? {
        val result = response as String
        LogUtil.d("getDeviceList devices:{}", result)

        try {
            val jsonObject = JsonParser.parseString(result).asJsonObject
            val deviceList = jsonObject["list"]
            DeviceManager.getInstance().cacheDeviceList(deviceList.toString())
        } catch (e: Exception) {
            LogUtil.e(e.message)
        }
        return result
    }
}
