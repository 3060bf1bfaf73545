/*
 * Event-bus subscriber contract with a single callback that receives a cat id.
 */
package com.oblenor.feature.cat.event

import com.oblenor.lib.eventbus.EventBusSubscriber
import com.oblenor.lib.eventbus.annotation.Event

@Event
interface CatChartEvent: EventBusSubscriber {
    fun updateCatChart(catId: Long)
}
