package app.device.controller

import app.support.AppInfo
import app.support.CacheManager
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * When the first timeline page cannot be loaded, serves the copy cached for that device, group
 * and date instead (an empty list when nothing is cached); items are tagged with type.
 */
class TimelineCacheFallback(
    private val repository: DeviceRepository,
    private val deviceId: Long,
    private val groupId: Long,
    private val date: String?,
    private val type: String?
) : Function<Throwable, ObservableSource<Any>> {
    override fun apply(t: Throwable): ObservableSource<Any> {
        return Observable.create { emitter ->
            val json = CacheManager.getDiskCache().getString(
                DeviceRepository.buildTimelineKey(deviceId, groupId, date), ""
            )
            AppInfo.runOnMainThread(ModelLoadTask(json, type ?: "", emitter, 0))
        }
    }
}
