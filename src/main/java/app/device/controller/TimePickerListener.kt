/*
 * Kotlin function object: the count comes back as a one-item Observable that emits it unchanged
 * and then completes.
 */
package app.device.controller

import io.reactivex.Observable

/**
 * Last step of the notify-count chain when the remote count is not used: the count read from the
 * local store is emitted as the home badge count. The repository is the one the chain started from.
 */
class TimePickerListener(private val repository: DeviceRepository) : (Long) -> Observable<Any> {
    override fun invoke(count: Long): Observable<Any> {
        return Observable.just(count)
    }
}
