/*
 * Chooses the next Observable from a CardList: a null list emits the CardList itself, and anything
 * else returns the fallback given at construction.
 */
package app.device.controller

import app.device.model2.CardList
import io.reactivex.Observable

/**
 * 列表为空时直接返回当前结果，否则返回给定的 Observable
 */
class FallbackResultSelector(
    private val fallback: Observable<Any>,
) : (CardList) -> Observable<Any> {
    override fun invoke(it: CardList): Observable<Any> {
        // Only null counts here; an empty but non-null list still returns fallback.
        return if (it.list == null) {
            Observable.just(it)
        } else {
            fallback
        }
    }
}
