/*
 * Event-bus subscriber contract with a single callback that carries unread and order counts plus
 * OTA-update and new-message flags for badges.
 */
package com.oblenor.feature.home.event

import com.oblenor.lib.eventbus.annotation.Event

import com.oblenor.lib.eventbus.EventBusSubscriber

@Event
interface NotificationCountEvent : EventBusSubscriber {
    fun badgeCountUpdate(unReadCount: Int,
                         orderCount: Int,
                         updateOta: Boolean,
                         hasMsg: Boolean)
}
