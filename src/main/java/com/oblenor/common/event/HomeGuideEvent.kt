/*
 * Event-bus subscriber contract with one no-argument guide initialisation callback, not marked
 * @Event.
 */
package com.oblenor.common.event

import com.oblenor.lib.eventbus.EventBusSubscriber

interface HomeGuideEvent: EventBusSubscriber {
    /**
     * 引导初始化
     */
    fun onGuideInit()
}
