/*
 * Event-bus callback carrying an integer type, a network name and a password.
 */
package com.oblenor.feature.device.event

import com.oblenor.lib.eventbus.EventBusSubscriber
import com.oblenor.lib.eventbus.annotation.Event

@Event
interface DevicePasswdEvent : EventBusSubscriber {
	fun onPasswordInput(type: Int, ssid: String, passwd: String)
}
