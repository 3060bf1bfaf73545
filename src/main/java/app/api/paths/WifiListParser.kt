/*
 * Turns the list array of a getWifiList reply into WifiNetwork entries. Each array element is a
 * JSON object whose first key is taken as the SSID and whose value is taken as the signal
 * strength. Elements without keys or with an empty key are skipped. A missing list returns an
 * empty LinkedList.
 */
package app.api.paths

import app.device.model2.WifiNetwork
import app.support.AppInfo
import app.support.CrashReporter
import com.oblenor.common.executor.net.bluetooth.UniBleDevice
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.BitmapUtils
import com.oblenor.lib.utils.StringUtils
import java.util.LinkedList
import org.json.JSONObject

/**
 * 解析 getWifiList 回执中的 list 字段为 WifiNetwork 列表。
 */
class WifiListParser(
    private val planVersion: Int,
    private val device: UniBleDevice
) : (String) -> Any {
    override fun invoke(response: String): Any {
        // In beta or special environments, the plan version and raw reply are reported before
        // parsing.
        if (AppInfo.isBetaVersion() || AppInfo.isSpecialEnvironment()) {
            CrashReporter.reportError("device_register_tag", String.format("plan version:%d /device/getWifiList:%s", planVersion, response))
        }
        LogUtil.json(response)
        val list = JSONObject(response).optJSONArray("list")
        val networkList = LinkedList<WifiNetwork>()
        if (list != null) {
            // The loop runs to the last index, the array length minus one.
            val count = list.length() - 1
            // A zero-length array gives the range 0..-1, so the loop body never runs. Length 3
            // visits indices 0, 1 and 2.
            for (i in 0..count) {
                val jWifi = list.getJSONObject(i)
                if (jWifi.keys().hasNext()) {
                    val ssid = jWifi.keys().next()
                    // A value that is not numeric gives an RSSI of 0.
                    val rssi = jWifi.optInt(ssid, 0)
                    if (!StringUtils.isEmpty(ssid)) {
                        val network = WifiNetwork()
                        try {
                            // With protocol version 1 or higher, the key is decoded by BitmapUtils
                            // and read as UTF-8. Any decoding exception is logged and the raw key
                            // is kept.
                            if (device.protocolVersion >= 1) {
                                val bytesData = BitmapUtils.decode(ssid)
                                network.ssid = String(bytesData, Charsets.UTF_8)
                            } else {
                                network.ssid = ssid
                            }
                        } catch (e: Exception) {
                            network.ssid = ssid
                            LogUtil.e(e)
                        }
                        LogUtil.d("ssid:{} -> ssid:{}", ssid, network.ssid)
                        network.rssi = rssi
                        networkList.add(network)
                    }
                }
            }
        }
        return networkList
    }
}
