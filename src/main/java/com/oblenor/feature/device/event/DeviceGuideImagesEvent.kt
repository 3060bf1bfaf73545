/*
 * Event-bus callback delivering a list of TitleItem entries that may be null.
 */
package com.oblenor.feature.device.event

import app.device.model2.TitleItem
import com.oblenor.lib.eventbus.EventBusSubscriber
import com.oblenor.lib.eventbus.annotation.Event

@Event
interface DeviceGuideImagesEvent : EventBusSubscriber {
	fun receiveImages(images: List<TitleItem>?)
}
