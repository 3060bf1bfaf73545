/*
 * Event-bus callbacks for a Bluetooth device being connected, disconnected or failing to connect,
 * each passing a non-null UniBleDevice.
 */
package com.oblenor.feature.device.event

import com.oblenor.common.executor.net.bluetooth.UniBleDevice
import com.oblenor.lib.eventbus.EventBusSubscriber
import com.oblenor.lib.eventbus.annotation.Event

/**
 * 设备连接
 */
@Event
interface DeviceResponseConnectEvent : EventBusSubscriber {
	fun onDeviceConnected(bleDevice: UniBleDevice)

	fun onDeviceDisConnected(bleDevice: UniBleDevice)

	fun onDeviceConnectFault(auth: UniBleDevice)
}
