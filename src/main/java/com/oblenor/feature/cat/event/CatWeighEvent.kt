/*
 * Event-bus subscriber contract for the stages of a weighing: start, check, fail, error and
 * success. Success carries a log url and the weight as an integer.
 */
package com.oblenor.feature.cat.event

import com.oblenor.lib.eventbus.EventBusSubscriber
import com.oblenor.lib.eventbus.annotation.Event

@Event
interface CatWeighEvent: EventBusSubscriber {
    /**
     * 开始称重
     */
    fun weighStart()

    fun weighCheck()

    fun weighFail()

    fun weighError()

    /**
     * 称重结束
     */
    fun weighSuccess(logUrl:String, weight: Int)

}
