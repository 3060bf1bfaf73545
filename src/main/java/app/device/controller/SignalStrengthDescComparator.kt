/*
 * Orders WifiNetworks by rssi from highest to lowest. For rssi -40 and -70 it returns -1, so -40
 * sorts first; equal values return 0.
 */
package app.device.controller

import app.device.model2.WifiNetwork

class SignalStrengthDescComparator : Comparator<WifiNetwork> {
    override fun compare(o1: WifiNetwork, o2: WifiNetwork): Int {
        val rssi1 = o1.rssi
        val rssi2 = o2.rssi
        if (rssi1 > rssi2) {
            return -1
        } else if (o1.rssi < o2.rssi) {
            return 1
        }
        return 0
    }
}
