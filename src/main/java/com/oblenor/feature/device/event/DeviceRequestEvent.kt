package com.oblenor.feature.device.event

import com.oblenor.common.executor.net.bluetooth.UniBleDevice
import com.oblenor.lib.eventbus.EventBusSubscriber
import com.oblenor.lib.eventbus.annotation.Event

/**
 * 设备请求事件
 */
@Event
interface DeviceRequestEvent : EventBusSubscriber {
	/**
	 * 连接设备
	 *
	 * @param device 设备信息
	 */
	fun deviceConnect(device: UniBleDevice)

	/**
	 * 断开设备
	 *
	 * @param device 设备信息
	 */
	fun deviceDisconnect(device: UniBleDevice)

	/**
	 * 停止扫描设备
	 */
	fun deviceScanCancel()

	/**
	 * 扫描设备
	 */
	fun deviceScanStart()

	/**
	 * 请求设备wifi列表
	 */
	fun deviceWifiScan(type: Int, device: UniBleDevice)

	/**
	 * 向设备发送wifi名称和密码
	 */
	fun deviceWifiSend(type: Int, device: UniBleDevice, ssid: String, passwd: String)
}
