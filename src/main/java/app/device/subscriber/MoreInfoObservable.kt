/*
 * Serves a cached StatChart for one user, device and chart type. The memory cache is checked first
 * and then the disk cache, and one chart is emitted before completion. For example, userId 7,
 * deviceId 42 and type "week" give the key "user_device_more_info_7_42_week".
 */
package app.device.subscriber

import app.device.model2.StatChart
import app.support.AppInfo
import app.support.CacheManager
import com.oblenor.lib.log.LogUtil
import java.util.Locale

class MoreInfoObservable(
    private val userId: Long,
    private val deviceId: Long,
    private val type: String
) : io.reactivex.ObservableSource<StatChart> {

    override fun subscribe(observer: io.reactivex.Observer<in StatChart>) {
        val key: String = String.format(
            Locale.getDefault(),
            "user_device_more_info_%d_%d_%s",
            userId,
            deviceId,
            type
        )
        val chart: StatChart? =
            CacheManager.getUserMemoryCache().get(null, key) as StatChart?
        if (chart != null) {
            observer.onNext(chart)
            observer.onComplete()
        } else {
            // A missing disk entry defaults to "{}", so an empty StatChart is emitted instead of
            // nothing. A disk hit is not copied into the memory cache.
            val json: String? =
                CacheManager.getUserDiskCache().getString(key, "{}")
            try {
                val value: StatChart? =
                    AppInfo.gson.fromJson(json, StatChart::class.java)
                observer.onNext(value)
                observer.onComplete()
            } catch (e: Exception) {
                LogUtil.e(e)
                CacheManager.getUserDiskCache().remove(key)
                observer.onError(e)
            }
        }
    }
}
