/*
 * Sets the token as the model of a ChatMessageList and of every item in it. When the repository
 * caches and type is 0, it then queues a CacheWriteTask on a background thread with the source and
 * target ids, extra and the page.
 */
package app.device.controller

import app.device.model2.ChatMessageList
import app.support.AppInfo

class DeviceListSyncAction(
    private val token: String,
    private val owner: DeviceInformationRepository,
    private val type: Long,
    private val sourceId: Long,
    private val targetId: Long,
    private val extra: String,
) : (ChatMessageList) -> Unit {
    override fun invoke(it: ChatMessageList) {
        it.setModel((token))
        // A null list skips the per-item loop, but the page itself still gets the token.
        if (it.list != null) {
            for (t in it.list!!) {
                t.model= token
            }
        }
        // Only type 0 with caching on schedules the background CacheWriteTask, with type 2 (store the page).
        if (owner.useCache && type == 0L) {
            AppInfo.runOnBackThread(CacheWriteTask(owner, sourceId, targetId, extra, it, 2))
        }
    }
}
