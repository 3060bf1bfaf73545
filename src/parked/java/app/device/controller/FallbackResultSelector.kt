package app.device.controller

import app.device.model2.CardList
import rd.h_2

/**
 * 列表为空时直接返回当前结果，否则返回给定的 Observable
 */
class FallbackResultSelector(
    private val fallback: h_2<Any>,
) : (CardList) -> h_2<Any> {
    override fun invoke(it: CardList): h_2<Any> {
        // Only a null list returns the card list itself; an empty but non-null list returns the
        // fallback.
        return if (it.list == null) {
            h_2.d { it }
        } else {
            fallback
        }
    }
}
