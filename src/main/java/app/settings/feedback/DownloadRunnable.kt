/*
 * Carries one progress report as a Runnable so it can be posted and run later. The action decides
 * how target is read: 0 treats it as a SettingsUpgradeActivity and passes the report to its
 * eventCallback. Any other action treats it as a DownloadTask and passes the report to each of its
 * progressCallbacks.
 */
package app.settings.feedback

import app.download.listener.ResultListener

import app.download.DownloadTask
import com.oblenor.feature.settings.view.activity.SettingsUpgradeActivity

class DownloadRunnable(
    private val target: Any,
    private val url: String,
    private val current: Long,
    private val total: Long,
    private val progress: Int,
    private val action: Int,
) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                // A target of the wrong type for the action makes the cast throw
                // ClassCastException.
                val activity = target as SettingsUpgradeActivity
                activity.eventCallback.onProgress(url, current, total, progress)
            }
            else -> {
                val task = target as DownloadTask
                val callbacks = task.progressCallbacks
                // notify every registered listener, dropping cleared entries
                val iterator = callbacks.iterator()
                while (iterator.hasNext()) {
                    val listener = iterator.next() as ResultListener?
                    if (listener != null) {
                        listener.onProgress(url, current, total, progress)
                    } else {
                        // Null entries are removed through the iterator itself, which keeps the
                        // loop valid while the collection shrinks.
                        iterator.remove()
                    }
                }
            }
        }
    }
}
