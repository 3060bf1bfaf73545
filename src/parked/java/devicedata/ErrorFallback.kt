package devicedata

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * On a failed request, resumes with the cached or default value that DeviceDataSource gives for
 * the same kind (e.g. 5 the cached home items, 11 the cached device list, 6 and 20 an empty list).
 */
class ErrorFallback(private val kind: Int) : Function<Throwable, ObservableSource<Any>> {
    override fun apply(t: Throwable): ObservableSource<Any> {
        return DeviceDataSource(kind)
    }
}
