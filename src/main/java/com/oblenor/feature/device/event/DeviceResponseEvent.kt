package com.oblenor.feature.device.event

import app.device.model2.WifiNetwork
import com.clj.fastble.data.BleDevice
import com.oblenor.lib.eventbus.EventBusSubscriber
import com.oblenor.lib.eventbus.annotation.Event

/**
 * 设备连接/断开连接时对设备数据的操作
 */
@Event
interface DeviceResponseEvent : EventBusSubscriber {
	/**
	 * 配网设备列表(热点
	 *
	 * @param bleDevices 设备列表
	 */
	fun onDeviceScan(bleDevices: MutableList<out BleDevice>?)

	/**
	 * 设备连接结果信息
	 *
	 * @param bleDevice 连接设备信息(NULL为查找不到设备)
	 */
	fun onDeviceConnectResult(bleDevice: BleDevice?)

	/**
	 * 配网回调
	 *
	 * @param appId  设备ID
	 * @param extra  指令地址
	 * @param result 配网结果
	 */
	fun onDeviceAuthResult(appId: String, extra: String, result: Int)

	/**
	 * 获取配网wifi列表，如果没有，返回null
	 */
	fun onDeviceWifiScan(result: MutableList<WifiNetwork>?)
}
