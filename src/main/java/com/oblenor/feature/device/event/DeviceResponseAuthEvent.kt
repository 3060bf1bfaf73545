package com.oblenor.feature.device.event

import app.device.model.Device
import app.device.model2.MqttConfig
import com.oblenor.common.entity.BaseEntity
import com.oblenor.lib.eventbus.EventBusSubscriber
import com.oblenor.lib.eventbus.annotation.Event

/**
 * 设备配网授权
 */
@Event
interface DeviceResponseAuthEvent : EventBusSubscriber {
	/**
	 * 连接配网后的MQTT信息
	 *
	 * @param config  mqtt连接信息
	 * @param appId   app ID
	 * @param extra   附加信息
	 * @param device  配网设备信息
	 * @param firmware   固件信息
	 * @param isUpdate   是否有新固件
	 */
	fun onDeviceAuthSuccess(
		config: MqttConfig,
		appId: String,
		extra: String,
		device: Device?,
		firmware: BaseEntity?,
		isUpdate: Boolean
	)

	/**
	 * 连接配网后的MQTT信息
	 *
	 * @param config mqtt连接信息
	 * @param appId  app ID
	 * @param extra  附加信息
	 */
	fun onDeviceAuthContinue(config: MqttConfig, appId: String, extra: String)

	/**
	 * 错误信息
	 *
	 * @param config 蓝牙错误
	 * @param appId  app ID
	 * @param extra  附加信息
	 */
	fun onDeviceAuthBleError(config: MqttConfig?, appId: String, extra: String)

	/**
	 * 错误信息
	 *
	 * @param config 网络错误
	 * @param appId  app ID
	 * @param extra  附加信息
	 */
	fun onDeviceAuthWifiNotFound(config: MqttConfig?, appId: String, extra: String)

	/**
	 * 错误信息
	 *
	 * @param config 密码错误
	 * @param appId  app ID
	 * @param extra  附加信息
	 */
	fun onDeviceAuthWifiPasswdError(config: MqttConfig?, appId: String, extra: String)

	/**
	 * 错误信息
	 *
	 * @param config MQTT错误
	 * @param appId  app ID
	 * @param extra  附加信息
	 */
	fun onDeviceAuthMqttError(config: MqttConfig, appId: String, extra: String)

	/**
	 * 错误信息
	 *
	 * @param config 超时
	 * @param appId  app ID
	 * @param extra  附加信息
	 */
	fun onDeviceAuthTimeout(config: MqttConfig, appId: String, extra: String)

	/**
	 * 错误信息
	 *
	 * @param appId 返回码
	 * @param name  名称
	 * @param error 错误
	 */
	fun onDeviceAuthOtherError(appId: String, name: String, error: Throwable)
}
