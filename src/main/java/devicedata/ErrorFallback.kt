package devicedata

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * On a failed request, resumes with the cached or default value that DeviceDataSource gives for
 * the same kind (e.g. 5 the cached home items, 11 the cached device list, 6 and 20 an empty list).
 * T is the failed stream's item type; the kind must be one whose value has that type.
 */
class ErrorFallback<T>(private val kind: Int) : Function<Throwable, ObservableSource<T>> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(t: Throwable): ObservableSource<T> {
        return DeviceDataSource(kind) as ObservableSource<T>
    }
}
