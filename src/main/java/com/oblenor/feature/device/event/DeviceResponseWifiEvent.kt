/*
 * Event-bus callback reporting a Wi-Fi network scan with device info, found networks and an error,
 * all three nullable.
 */
package com.oblenor.feature.device.event

import app.device.model2.DeviceInfo
import app.device.model2.WifiNetwork
import com.oblenor.lib.eventbus.EventBusSubscriber
import com.oblenor.lib.eventbus.annotation.Event

@Event
interface DeviceResponseWifiEvent : EventBusSubscriber {
	fun onDeviceWifiScan(deviceInfo: DeviceInfo?, wifiNetworks: MutableList<WifiNetwork>?, error: Throwable?)
}
