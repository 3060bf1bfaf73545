/*
 * Changes the upgrade screen when run, depending on action. Action 0 enables the upgrade-all
 * button, and any action other than 0 or 1 disables it. Action 1 completes the upgrade of the
 * device whose id is in value.
 */
package app.settings.feedback

import com.oblenor.common.entity.UpgradeStatusInfo
import com.oblenor.feature.settings.view.activity.SettingsUpgradeActivity
import config.ConfigManager

class UpgradeTask(
    private val activity: SettingsUpgradeActivity,
    private val value: String,
    private val action: Int,
) : Runnable {
    override fun run(): Unit = with(activity) {
        when (action) {
            0 -> {
                upgradeAllButton?.isEnabled = true
            }
            1 -> {
                for ((index, info) in upgradeList.withIndex()) {
                    if (info !is UpgradeStatusInfo) {
                        continue
                    }
                    // value must parse as a Long, or toLong throws NumberFormatException. A match
                    // drops that device's stored home_device_upgrade_ key and removes its row.
                    if (value.toLong() == info.deviceInfo.deviceId) {
                        ConfigManager.getInstance().remove("home_device_upgrade_" + info.deviceInfo.deviceId)
                        info.progressValue = 100
                        info.upgradeStatus = 1
                        // Breaking right after the removal stops the loop from stepping further
                        // through a list that has just changed. notifyItemRemoved gets the index
                        // the entry had before it was removed.
                        upgradeList.remove(info)
                        recyclerView?.adapter?.notifyItemRemoved(index)
                        break
                    }
                }
            }
            else -> {
                upgradeAllButton?.isEnabled = false
            }
        }

    }
}
