/*
 * Runnable that writes the page's source to the disk cache under buildTimelineTypeKey(deviceId,
 * groupId, type, date). ModelTimelineCacheFallback finds it only when it builds the key from the
 * same four values.
 */
package app.device.controller

import app.device.model2.ChatMessageList
import app.support.CacheManager

/**
 * Stores a loaded per-model timeline page on disk under the device, group, event type and date,
 * where ModelTimelineCacheFallback finds it.
 */
class PlanList(
    private val repository: DeviceRepository,
    private val deviceId: Long,
    private val groupId: Long,
    private val date: String?,
    private val type: String?,
    private val list: ChatMessageList,
    private val mode: Int
) : Runnable {
    override fun run() {
        CacheManager.getDiskCache().put(
            DeviceRepository.buildTimelineTypeKey(deviceId, groupId, type, date), list.getSource(), -1
        )
    }
}
