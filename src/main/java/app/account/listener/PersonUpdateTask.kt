/*
 * Runnable that starts an image pick for the item: which 0 calls takePicFromPhoto and any other
 * value calls takePicFromCamera, each first setting a different badge on the activity's
 * pendingItem.
 */
package app.account.listener

import com.oblenor.common.entity.SettingItem
import com.oblenor.feature.account.view.activity.PersonActivity

class PersonUpdateTask(
    private val activity: PersonActivity,
    private val item: SettingItem,
    private val which: Int
) : Runnable {
    override fun run() {
        when (which) {
            0 -> {
                activity.pendingItem?.badge = -2
                activity.takePicFromPhoto(item)
            }
            else -> {
                activity.pendingItem?.badge = -1
                activity.takePicFromCamera(item)
            }
        }
    }
}
