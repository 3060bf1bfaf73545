/*
 * Event-bus callback with no arguments that signals a wrong Wi-Fi password.
 */
package com.oblenor.feature.device.event

import com.oblenor.lib.eventbus.EventBusSubscriber
import com.oblenor.lib.eventbus.annotation.Event

@Event
interface DeviceWifiEvent : EventBusSubscriber {
	fun onWifiErrorPasswd()
}
