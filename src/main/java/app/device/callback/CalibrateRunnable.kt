/*
 * Runs one step of the calibration screen on the fragment it holds, with the step chosen by the
 * mode passed at construction. Mode 0 shows both views and sets the third title. Mode 1 sets the
 * first title and may start device initialization. Any other mode only shows the views.
 */
package app.device.callback

import android.view.View
import com.oblenor.lib.utils.StringUtils
import com.oblenor.feature.device.presenter.DeviceGuideU11InitPresenter
import com.oblenor.feature.device.view.fragment.DeviceU11CalibrateFragment
import com.oblenor.melvilia.R

class CalibrateRunnable(val fragment: DeviceU11CalibrateFragment,private val mode: Int) :
    Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                fragment.firstView?.visibility = View.VISIBLE
                fragment.secondView?.visibility = View.VISIBLE

                fragment.titleView?.text =
                    StringUtils.getString(
                        R.string.device_calibrate_init_title_3,
                        null
                    )
            }
            1 -> {
                //校准初始化第一步
                fragment.titleView?.text = StringUtils.getString(R.string.device_calibrate_init_title_1,
                    null)

                // Initialization starts only when the fragment reports ready and both device and
                // deviceDetail are set, and the !! calls below rely on this check. Otherwise only
                // the title changes.
                if (fragment.isReady && fragment.device != null && fragment.deviceDetail != null) {
                    val deviceUiPresenter: DeviceGuideU11InitPresenter =
                        fragment.presenterLazy.value as DeviceGuideU11InitPresenter
                    deviceUiPresenter.initDevice(fragment.device!!, fragment.deviceDetail!!, false)
                }
            }

            else -> {
                fragment.firstView?.visibility = View.VISIBLE
                fragment.secondView?.visibility = View.VISIBLE
            }
        }

    }
}
