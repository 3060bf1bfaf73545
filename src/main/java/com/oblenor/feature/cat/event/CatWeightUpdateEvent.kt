/*
 * Event-bus subscriber contract whose single callback carries a weight as an integer.
 */
package com.oblenor.feature.cat.event

import com.oblenor.lib.eventbus.EventBusSubscriber
import com.oblenor.lib.eventbus.annotation.Event

@Event
interface CatWeightUpdateEvent: EventBusSubscriber {
    fun updateWeght(weight:Int)
}
