/*
 * Subscriber contract, marked @Event, through which the event bus delivers a Device together with
 * its DeviceDetail when device data is received.
 */
package com.oblenor.common.event

import app.device.model.Device
import app.device.model.DeviceDetail
import com.oblenor.lib.eventbus.EventBusSubscriber
import com.oblenor.lib.eventbus.annotation.Event

@Event
interface DeviceDataReceiveEvent: EventBusSubscriber {
    /**
     * 设备信息接受信息处理
     * @param device 基础设备信息
     * @param detail 设备详情信息
     */
    fun onDeviceDataReceive(device: Device, detail: DeviceDetail)

}
