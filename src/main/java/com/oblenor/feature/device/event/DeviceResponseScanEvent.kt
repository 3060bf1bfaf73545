/*
 * Event-bus callback delivering scanned devices as a non-null list; the out projection accepts
 * lists of any UniBleDevice subtype.
 */
package com.oblenor.feature.device.event

import com.oblenor.common.executor.net.bluetooth.UniBleDevice
import com.oblenor.lib.eventbus.EventBusSubscriber
import com.oblenor.lib.eventbus.annotation.Event

/**
 * 设备扫描
 */
@Event
interface DeviceResponseScanEvent : EventBusSubscriber {
	fun onDeviceScan(bleDevices: MutableList<out UniBleDevice>)
}
