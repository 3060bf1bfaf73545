/*
 * Event-bus callback with no arguments that asks subscribers to scan again.
 */
package com.oblenor.feature.device.event

import com.oblenor.lib.eventbus.EventBusSubscriber
import com.oblenor.lib.eventbus.annotation.Event

@Event
interface DeviceScanEvent : EventBusSubscriber {
	fun onReScan()
}
