/*
 * Event-bus callback handing subscribers a non-null, mutable list of FirmwareFile entries.
 */
package com.oblenor.feature.device.event

import app.device.model2.FirmwareFile
import com.oblenor.lib.eventbus.EventBusSubscriber
import com.oblenor.lib.eventbus.annotation.Event

/**
 * 设备动画
 */
@Event
interface DeviceVideosEvent : EventBusSubscriber {
	fun receiveVideos(accurateList: MutableList<FirmwareFile>)
}
