/*
 * Ignores the incoming Int and builds the add-device request from the presenter's setting store as
 * an Observable of the response string. The response passes through ResponseCodeChecker and then
 * JsonCodeCheckFunction. Any failure there or in the request is resubscribed through
 * RetryWithDelay with 8 and 5000.
 */
package app.device.subscriber

import app.api.paths.ResponseCodeChecker
import app.network.RetryWithDelay
import com.oblenor.feature.device.presenter.DeviceAddPresenter

class DeviceAddRequestMapper(private val presenter: DeviceAddPresenter) :
    (Int) -> Any {
    override fun invoke(it: Int): Any {
        val apiPaths = presenter.repository.remoteDatasource.settingStore
        val apiPath =
            apiPaths.request(
                apiPaths.url(apiPaths.addDevicePath),
                null,
                String::class.java,
                false
            )
                .map(ResponseCodeChecker)
                .map(JsonCodeCheckFunction)
                .retryWhen(
                    RetryWithDelay(
                        8,
                        5000
                    ) as io.reactivex.functions.Function<io.reactivex.Observable<Throwable>, io.reactivex.ObservableSource<*>>
                )
        return apiPath
    }
}
