/*
 * Stamps the token like DeviceListSyncAction does, on the page and on every item. Its background
 * work is a PlanList task that also carries a name and a nullable extra, with 1 as the last
 * argument.
 */
package app.device.controller

import app.device.model2.ChatMessageList
import app.support.AppInfo

class DeviceListSyncWithNameAction (
    private val token: String,
    private val owner: DeviceInformationRepository,
    private val type: Long,
    private val sourceId: Long,
    private val targetId: Long,
    private val extra: String?,
    private val name: String,
) : (ChatMessageList) -> Unit {
    override fun invoke(it: ChatMessageList) {
        it.setModel(token)
        if (it.list != null) {
            for (t in it.list!!) {
                t.model = token
            }
        }
        // The task is queued only when owner.useCache is on and type is exactly 0; any other type
        // only stamps tokens.
        if (owner.useCache && type == 0L) {
            AppInfo.runOnBackThread(
                PlanList(
                    owner, sourceId,
                    targetId, extra, name, it, 1
                )
            )
        }
    }
}
