/*
 * Subscriber contract for a cat's new excretion counts and weight averages, each keyed by the
 * cat's id.
 */
package com.oblenor.feature.home.event

import com.oblenor.lib.eventbus.EventBusSubscriber
import com.oblenor.lib.eventbus.annotation.Event
import app.home.entity.CountInfo
import app.home.entity.AverageRecord

@Event
interface CatInfoUpdateEvent : EventBusSubscriber {
  fun excretedDataUpdate(catId: Long, excretedList: List<CountInfo>)

  fun weightDataUpdate(catId: Long, weightList: List<AverageRecord>)
}
