/*
 * Chooses what to do with a pending request count. When count is positive and the notify-request
 * flag read from the user cache equals the compared value, it emits through a CallbackRouter built
 * from count. Otherwise it loads the notify count from the local datasource on the pool executor
 * and delivers it on the main executor. Errors there become a value through
 * NotifyCountErrorHandler, and the result is flat-mapped through MapFunction wrapping
 * TimePickerListener.
 */
package app.device.controller

import app.api.paths.TransformDispatcher
import app.device.subscriber.MapFunction
import app.remind.NotifyCountErrorHandler
import app.remind.NotifyCountSubscriber
import app.support.AppInfo
import app.support.CacheManager
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class PendingRequestMapper(private val repository: DeviceRepository) :
    Function1<Long, Observable<Any>> {

    override fun invoke(count: Long): Observable<Any> {
        // A count of zero or below always takes the second branch, whatever the flag holds.
        return if (count > 0 && CacheManager.getUserCache().get("", "user_cache_notify_request_flag") == "") {
            Observable.create(androidx.core.view.inputmethod.CallbackRouter(count, 17))
        } else {
            Observable.create(NotifyCountSubscriber(repository.localDatasource, 1)).subscribeOn(
                Schedulers.from(AppInfo.getExecutors().poolExecutor)
            ).observeOn(
                Schedulers.from(AppInfo.getExecutors().mainExecutor)
            ).onErrorReturn(TransformDispatcher(5, NotifyCountErrorHandler))
                .flatMap(
                    MapFunction(26, TimePickerListener(repository)) as io.reactivex.functions.Function<Any?, io.reactivex.ObservableSource<Any>>
                )
        }

    }
}
