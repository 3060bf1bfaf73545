/*
 * Reduces a scanned WiFi list to one entry per non-empty SSID, keeping the strongest signal for
 * each. On 2.4 GHz WiFi it also adds the phone's own network, and it returns the result strongest
 * first. The input is sorted ascending so that later, stronger entries overwrite weaker ones in
 * the map. The map is then copied into a LinkedList and sorted descending.
 */
package app.device.controller

import app.device.model2.WifiNetwork
import app.support.AppInfo
import app.support.NetworkUtils
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import java.util.Collections
import java.util.HashMap
import java.util.LinkedList

object WifiListDeduplicator :
    Function1<MutableList<WifiNetwork>, LinkedList<WifiNetwork>> {
    override fun invoke(list: MutableList<WifiNetwork>): LinkedList<WifiNetwork> {
        val map: MutableMap<String, WifiNetwork> = HashMap()
        LogUtil.d("去重、排序前：")
        if (list.size > 1) {
            // This sorts the caller's list in place. If the same SSID appears at -70 and -40, the
            // -40 entry is put into the map last and survives.
            Collections.sort(list, SignalStrengthAscComparator())
        }
        for (wifiNetwork in list) {
            LogUtil.d(
                "ssid:{} rssi:{}",
                wifiNetwork.ssid,
                wifiNetwork.rssi
            )
            // Entries with an empty or null SSID are dropped.
            if (!StringUtils.isEmpty(wifiNetwork.ssid)) {
                map.put(wifiNetwork.ssid!!, wifiNetwork)
            }
        }
        // Only on 2.4 GHz WiFi is the phone's current SSID added with rssi 0, replacing any
        // scanned entry of that name; it then sorts ahead of any negative rssi.
        if (NetworkUtils.is24GhzWifi()) {
            val wifiNetwork = WifiNetwork()
            wifiNetwork.ssid = NetworkUtils.getWifiSsid()
            wifiNetwork.rssi = 0
            if (!StringUtils.isEmpty(wifiNetwork.ssid)) {
                map.put(wifiNetwork.ssid!!, wifiNetwork)
                LogUtil.d(
                    "添加手机SSID：ssid:{} rssi:{}",
                    wifiNetwork.ssid,
                    wifiNetwork.rssi
                )
            }
        }
        LogUtil.d("去重后：")
        val linkedList = LinkedList<WifiNetwork>()
        // HashMap iteration order is unspecified, so only the final sort sets the returned order.
        for (key in map.keys) {
            val wifiNetwork = map[key]
            if (wifiNetwork != null) {
                linkedList.add(wifiNetwork)
                LogUtil.d(
                    "ssid:{} rssi:{}",
                    wifiNetwork.ssid,
                    wifiNetwork.rssi
                )
            }
        }
        if (linkedList.size > 1) {
            Collections.sort(linkedList, SignalStrengthDescComparator())
        }
        AppInfo.ensureApp()
        return linkedList
    }

}
