package devicedata

import app.home.entity.ValueCell
import com.oblenor.common.entity.DeviceList
import com.oblenor.common.entity.VersionCheck
import com.oblenor.lib.log.LogUtil
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * Error fallback of the mine page's streams: a failed request goes on with the empty result of its
 * kind (17, 20 credits, 18 app version check, 19 device upgrades, 21 mine config JSON, 22 cat
 * count), so one failure does not fail the whole page.
 */
class ErrorFallback<T>(private val kind: Int) : Function<Throwable, ObservableSource<T>> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(error: Throwable): ObservableSource<T> {
        LogUtil.e(error)
        val value: Any = when (kind) {
            17, 20 -> emptyList<ValueCell>()
            18 -> VersionCheck()
            19 -> DeviceList()
            21 -> "{}"
            22 -> 0
            else -> return Observable.error(error)
        }
        return Observable.just(value as T)
    }
}
