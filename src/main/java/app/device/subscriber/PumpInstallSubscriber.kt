/*
 * Handles the pump-install request in the device guide. onStart shows the pump fragment's loader.
 * A successful Int is put into the fragment's arguments under device_step_next, and the guide
 * activity is asked to navigate onward. On error, a BizException with code 31002 shows the warning
 * icon and title with the server message and stops. Any other error hides the warning and, at most
 * once per fragment, passes the error to the guide activity's clean-setting error handling.
 */
package app.device.subscriber

import android.os.Bundle
import android.view.View
import app.device.controller.DeviceRepository
import app.device.model.DeviceDetail
import app.network.DefaultObserver
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.feature.device.view.fragment.DeviceGuideCatSpringU31InstallPumpFragment
import com.oblenor.lib.http.BizException

class PumpInstallSubscriber(private val view: DeviceDependencies, deviceRepository: DeviceRepository) : DefaultObserver<Int>(deviceRepository) {
    override fun onNext(t: Int) {
        val pumpFragment = view.deviceView as DeviceGuideCatSpringU31InstallPumpFragment
        pumpFragment.dismissLoadingDialog()
        // With no arguments a new Bundle is used, and only the navigate call receives it.
        val bundle = pumpFragment.arguments ?: Bundle()
        bundle.putInt("device_step_next", t)
        if (pumpFragment.activity is DeviceGuideActivity) {
            (pumpFragment.activity as DeviceGuideActivity).navigateNext(1, bundle)
        }
    }

    override fun onStart() {
        super.onStart()
        (view.deviceView as DeviceGuideCatSpringU31InstallPumpFragment).showLoading()
    }

    override fun onError(e: Throwable) {
        val pumpFragment = view.deviceView as DeviceGuideCatSpringU31InstallPumpFragment
        pumpFragment.dismissLoadingDialog()
        if (e is BizException) {
            val errorInfo = e.errorInfo
            if (errorInfo.code == 31002) {
                pumpFragment.warmIcon?.visibility = View.VISIBLE
                pumpFragment.warmTitle?.visibility = View.VISIBLE
                pumpFragment.warmTitle?.text = errorInfo.message
                return
            }
        }
        pumpFragment.warmIcon?.visibility = View.INVISIBLE
        pumpFragment.warmTitle?.visibility = View.INVISIBLE;
        // started limits this branch to one pass. It is set before the device check, so a null
        // device still uses up that single pass.
        if (pumpFragment.activity is DeviceGuideActivity && !(pumpFragment as DeviceGuideCatSpringU31InstallPumpFragment).started) {
            pumpFragment.started = true
            val device = pumpFragment.device
            if (device != null) {
                (pumpFragment.activity as DeviceGuideActivity).onCleanSettingError(pumpFragment.arguments
                        ?: Bundle(), DeviceDetail(), device, e)
            }
        }
    }
}
