package com.oblenor.feature.device.event

import app.device.model.Device
import app.device.model.DeviceDetail
import com.oblenor.lib.eventbus.EventBusSubscriber
import com.oblenor.lib.eventbus.annotation.Event

/**
 * 设备信息更新事件
 */
@Event
interface DeviceInfoUpdateEvent : EventBusSubscriber {
	/**
	 * @param device       当前显示的Device
	 * @param deviceDetail Device对应数据
	 * @param count        一组设备数的总数
	 */
	fun onDeviceInfoUpdate(
		device: Device,
		deviceDetail: DeviceDetail,
		count: Int
	)

	/**
	 * 设备组信息更新
	 */
	fun onDeviceGroupUpdate()

	/**
	 * 设备组信息更新
	 *
	 * @param deviceList  设备组
	 * @param currDevices 当前设备
	 */
	fun onDeviceGroupUpdate(deviceList: MutableList<out Device>, currDevices: Device)
}
