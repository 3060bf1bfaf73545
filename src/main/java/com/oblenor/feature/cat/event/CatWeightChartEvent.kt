/*
 * Event-bus subscriber contract whose single callback hands over one CatRecord for the weight
 * chart.
 */
package com.oblenor.feature.cat.event

import app.cat.model.CatRecord
import com.oblenor.lib.eventbus.EventBusSubscriber
import com.oblenor.lib.eventbus.annotation.Event

@Event
interface CatWeightChartEvent: EventBusSubscriber {
    /**
     * 更新猫咪称重曲线
     */
    fun updateCatWeight(catRecord: CatRecord)
}
