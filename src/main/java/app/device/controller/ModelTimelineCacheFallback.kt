/*
 * Rx error fallback that drops the error and serves the cache under buildTimelineTypeKey. That is
 * the key PlanList writes, unlike the plain device, group and date key of TimelineCacheFallback.
 */
package app.device.controller

import app.device.model2.ChatMessageList
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * The per-model timeline's cache fallback: serves the page cached for the device, group, event
 * type and date, tagged with the device model.
 */
class ModelTimelineCacheFallback(
    private val deviceModel: String?,
    private val repository: DeviceRepository,
    private val startTimestamp: Long,
    private val deviceId: Long,
    private val groupId: Long,
    private val date: String?,
    private val type: String?
) : Function<Throwable, ObservableSource<ChatMessageList>> {
    override fun apply(t: Throwable): ObservableSource<ChatMessageList> {
        // fromCallable defers the disk read until subscription, so a cached page that does not
        // parse surfaces as the stream's error.
        return Observable.fromCallable {
            TimelineCacheFallback.cachedTimeline(
                DeviceRepository.buildTimelineTypeKey(deviceId, groupId, type, date), deviceModel ?: ""
            )
        }
    }
}
