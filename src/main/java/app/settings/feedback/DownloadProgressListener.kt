/*
 * Shows download progress on the upgrade screen. Each report is logged and stored on the first
 * VersionCheck in upgradeList, and only that entry's row is redrawn.
 */
package app.settings.feedback

import com.oblenor.common.entity.VersionCheck
import com.oblenor.feature.settings.view.activity.SettingsUpgradeActivity
import com.oblenor.lib.log.LogUtil
import app.download.listener.ResultListener

class DownloadProgressListener(private val activity: SettingsUpgradeActivity) : ResultListener {
    override fun onProgress(
        url: String,
        current: Long,
        total: Long,
        progress: Int,
    ): Unit = with(activity) {
        LogUtil.d(
            "onProgress url:{} current:{} total:{} progress:{}",
            url, current, total, progress
        )
        // Only the first VersionCheck gets the value, because the break stops the scan. If no
        // entry is a VersionCheck, nothing changes.
        for ((index, info) in upgradeList.withIndex()) {
            if (info !is VersionCheck) {
                continue
            }
            info.progressValue = progress
            recyclerView?.adapter?.notifyItemChanged(index)
            break
        }
    }
}
