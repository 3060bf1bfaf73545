/*
 * Rx error fallback: any failure is dropped and replaced by a deferred read of the disk cache,
 * keyed by buildTimelineKey. cachedTimeline is shared with ModelTimelineCacheFallback, which reads
 * a different key.
 */
package app.device.controller

import app.device.model2.ChatMessageList
import app.support.AppInfo
import app.support.CacheManager
import com.oblenor.lib.utils.StringUtils
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * When the first timeline page cannot be loaded, serves the copy cached for that device, group
 * and date instead (an empty list when nothing is cached); the list and its items are tagged with
 * type.
 */
class TimelineCacheFallback(
    private val repository: DeviceRepository,
    private val deviceId: Long,
    private val groupId: Long,
    private val date: String?,
    private val type: String?
) : Function<Throwable, ObservableSource<ChatMessageList>> {
    override fun apply(t: Throwable): ObservableSource<ChatMessageList> {
        return Observable.fromCallable {
            // type becomes the model tag, and a null type tags everything with an empty string.
            cachedTimeline(DeviceRepository.buildTimelineKey(deviceId, groupId, date), type ?: "")
        }
    }

    companion object {
        /**
         * The page stored under key, or an empty one; a stored page that does not parse throws.
         */
        @JvmStatic
        fun cachedTimeline(key: String, model: String): ChatMessageList {
            val json: String? = CacheManager.getDiskCache().getString(key, "")
            // A missing entry returns the default, so it takes this branch too.
            val data = if (StringUtils.isEmpty(json)) {
                ChatMessageList()
            } else {
                // A stored JSON null makes Gson return null, which also falls back to an empty
                // page.
                AppInfo.getGson().fromJson(json, ChatMessageList::class.java) ?: ChatMessageList()
            }
            data.setModel(model)
            // A page without a list tags only the page itself.
            data.list?.forEach { it.model = model }
            return data
        }
    }
}
