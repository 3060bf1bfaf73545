/*
 * Event-bus callback contract that delivers a device, its detail record and its update info
 * together, all non-null.
 */
package com.oblenor.feature.device.event

import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.model.UpdateInfo
import com.oblenor.lib.eventbus.EventBusSubscriber
import com.oblenor.lib.eventbus.annotation.Event

@Event
interface DeviceExplainEvent : EventBusSubscriber {
	fun onDataReceive(device: Device, deviceDetail: DeviceDetail, updateInfo: UpdateInfo)
}
