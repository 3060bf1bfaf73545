/*
 * Matches against the items list captured when the task was built, not the fragment's current
 * list. An entry counts only if it is a DeviceDetail whose id and groupId both equal the pushed
 * values; all other items are skipped.
 */
package app.socket

import app.device.model2.DeviceDetail
import com.oblenor.feature.device.view.fragment.DeviceHomeFragment

/**
 * Runs one second after a device update push reached the home page: reloads the home data when the
 * updated device is in the page's list snapshot, then lets the next update push schedule again.
 */
class DeviceUpdateTask(
    private val items: List<Any?>,
    private val fragment: DeviceHomeFragment,
    private val kind: Int,
    private val deviceId: Long,
    private val groupId: Long
) : Runnable {
    override fun run() {
        // Cleared before the check so it is reset even when no item matches.
        fragment.pendingFlag = false
        if (items.any { it is DeviceDetail && it.id == deviceId && it.groupId == groupId }) {
            // true: the reloaded list is drawn (HomeSubscriber draws only refreshes)
            fragment.presenter.refreshNotifyCount(true)
        }
    }
}
