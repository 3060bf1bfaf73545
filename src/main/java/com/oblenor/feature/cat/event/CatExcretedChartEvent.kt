/*
 * Event-bus subscriber contract whose single callback delivers one CatExcretedItem together with
 * the id of the cat it belongs to.
 */
package com.oblenor.feature.cat.event

import app.cat.model.CatExcretedItem
import com.oblenor.lib.eventbus.EventBusSubscriber
import com.oblenor.lib.eventbus.annotation.Event

@Event
interface CatExcretedChartEvent: EventBusSubscriber {
    /**
     * 更新猫咪如厕曲线
     */
    fun updateCatExcreted(catId: Long, excretedItem: CatExcretedItem)
}
