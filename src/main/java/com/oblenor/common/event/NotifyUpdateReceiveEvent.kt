/*
 * Subscriber contract, marked @Event, with a single no-argument onNotifyUpdate callback.
 */
package com.oblenor.common.event

import com.oblenor.lib.eventbus.EventBusSubscriber
import com.oblenor.lib.eventbus.annotation.Event

@Event
interface NotifyUpdateReceiveEvent : EventBusSubscriber {

    fun onNotifyUpdate()
}
