/*
 * Ends a download on the upgrade screen. On either outcome, the first VersionCheck in upgradeList
 * gets progress 100 and a status, 1 for success or -1 for error, and its row is redrawn. On
 * success, the file's path is also saved in preferences under the url. A DownloadOrOpenTask for
 * the file is then posted to the main handler to run 300 ms later.
 */
package app.settings.feedback

import app.image2.DownloadOrOpenTask
import app.support.AppInfo
import com.oblenor.common.entity.VersionCheck
import com.oblenor.feature.settings.view.activity.SettingsUpgradeActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.PreferenceUtil
import java.io.File
import app.download.DownloadCallback

class UpgradeDownloadCallback(private val activity: SettingsUpgradeActivity) : DownloadCallback() {
    override fun onSuccess(url: String, file: File): Unit = with(activity) {
        LogUtil.d("onSuccess url:{} file:{}", url, file, file.exists())
        for ((index, info) in upgradeList.withIndex()) {
            if (info !is VersionCheck) {
                continue
            }
            info.progressValue = 100
            info.upgradeStatus = 1 //更新状态改成完成
            // the Install tap reads the saved APK's path under its download url
            PreferenceUtil.getInstance("").put(url, file.path)
            recyclerView?.adapter?.notifyItemChanged(index)
            // Posting the task keeps it off this call, and it runs once the delay has passed.
            AppInfo.getMainHandler().postDelayed(DownloadOrOpenTask(url, file), 300L)
            break
        }
    }

    /**
     * A failure still sets progressValue to 100. Only upgradeStatus -1 marks the error.
     */
    override fun onError(url: String, error: Exception): Unit = with(activity) {
        LogUtil.d("onSuccess url:{} error:{}", url, error)
        for ((index, info) in upgradeList.withIndex()) {
            if (info !is VersionCheck) {
                continue
            }
            info.progressValue = 100
            info.upgradeStatus = -1
            recyclerView?.adapter?.notifyItemChanged(index)
            break
        }
    }

}
