/*
 * Runnable that carries one action for the connect fragment. A timeout either asks the presenter
 * to check the bind status or shows an error. Success moves on to the next step with the
 * fragment's device and info. The progress action reveals the progress view. Any other action
 * closes the activity and may open the device info station.
 */
package app.device.callback

import android.view.View
import app.routes.DeviceRoutes
import app.support.DateUtil
import com.oblenor.feature.device.view.fragment.DeviceConnectFragment
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ServiceStarter

class DeviceConnectTask(
    private val fragment: DeviceConnectFragment,
    private val action: Int
) : Runnable {

    override fun run() {
        when (action) {
            ACTION_TIMEOUT -> {
                LogUtil.d(
                    "timeout deviceInfo:{} deviceAuth:{} isVisibleToUser:{}",
                    fragment.deviceInfo,
                    fragment.deviceAuth,
                    fragment.visibleToUser
                )
                // The state is logged before this check, so a timeout is logged even when the
                // fragment is hidden.
                if (!fragment.visibleToUser) return
                // The bind check needs the BLE device, device info and auth all present, and
                // ServiceStarter not running; otherwise error code 1 is shown.
                if (fragment.bleDevice != null && fragment.deviceInfo != null &&
                    fragment.deviceAuth != null && !ServiceStarter.isRunning()
                ) {
                    if (fragment.presenter != null) {
                        // The last argument is the seconds left before the deadline, e.g. deadline
                        // 1000 and now 940 give 60; it goes to zero or below once the deadline has
                        // passed.
                        fragment.presenter!!.checkBindStatus(
                            fragment.bleDevice!!,
                            fragment.deviceAuth?.deviceId!!.toLong(),
                            fragment.deadline - DateUtil.currentSeconds()
                        )
                    }
                    // Auth is cleared even when there is no presenter, so a later timeout falls
                    // into the error branch.
                    fragment.deviceAuth = null
                } else {
                    fragment.showError(1, null)
                }
            }
            ACTION_SHOW_SUCCESS -> {
                // Nothing happens unless both the device and its info are set.
                if (fragment.device != null && fragment.info != null) {
                    fragment.navigateNext(fragment.device!!, fragment.info!!, fragment.curStep)
                }
            }
            ACTION_SHOW_PROGRESS -> {
                if (fragment.progressView != null) {
                    fragment.progressView!!.visibility = View.VISIBLE
                }
            }
            else -> {
                // The activity is finished first; the info station is then opened with request
                // code -1 only if the fragment is still visible.
                fragment.activity?.finish()
                if (fragment.visibleToUser) {
                    DeviceRoutes.infoStation().start(-1, fragment)
                }
            }
        }
    }

    companion object {
        const val ACTION_SHOW_PROGRESS = 2
        const val ACTION_SHOW_SUCCESS = 1
        const val ACTION_TIMEOUT = 0
    }
}
