/*
 * Event-bus callback for a TCP connection attempt, passing device info and an error, both
 * nullable.
 */
package com.oblenor.feature.device.event

import app.device.model2.DeviceInfo
import com.oblenor.lib.eventbus.EventBusSubscriber
import com.oblenor.lib.eventbus.annotation.Event

@Event
interface DeviceResponseTcpEvent : EventBusSubscriber {
	fun onDeviceTcpConnectResult(deviceInfo: DeviceInfo?, error: Throwable?)
}
