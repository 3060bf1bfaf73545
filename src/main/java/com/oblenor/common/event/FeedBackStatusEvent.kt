/*
 * Subscriber contract, marked @Event, whose single callback receives a nullable ZC server
 * connection flag.
 */
package com.oblenor.common.event

import com.oblenor.lib.eventbus.EventBusSubscriber
import com.oblenor.lib.eventbus.annotation.Event

@Event
interface FeedBackStatusEvent: EventBusSubscriber {
    fun onZCServerConnectStatus(isZCServerConnectStatus: Boolean?)
}
