/*
 * Moves the u31 install-filter guide step forward. The request's integer result is stored as
 * device_step_next in the fragment's arguments and passed with step 3 to the guide activity's
 * navigateNext.
 */
package app.device.subscriber

import android.os.Bundle
import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.feature.device.view.fragment.DeviceGuideCatSpringU31InstallFilterFragment

class GuideInstallFilterObserver(private val fragmentHolder: DeviceViewBundle, repository: DeviceRepository?) : DefaultObserver<Int?>(repository) {
    override fun onNext(t: Int?) {
        val step = 3
        val fragment: DeviceGuideCatSpringU31InstallFilterFragment = fragmentHolder.deviceView as DeviceGuideCatSpringU31InstallFilterFragment
        // A fragment without arguments gets a fresh Bundle, so the next step can still be put.
        val args = fragment.arguments?:Bundle()
        args.putInt("device_step_next", t!!)
        // Outside a DeviceGuideActivity nothing navigates and only the loading dialog closes. For
        // example, t = 5 inside a guide activity calls navigateNext(3, args) with device_step_next
        // = 5.
        if (fragment.activity is DeviceGuideActivity) {
            (fragment.activity as DeviceGuideActivity).navigateNext(step, args)
        }
        (fragmentHolder.deviceView as DeviceGuideCatSpringU31InstallFilterFragment).dismissLoadingDialog()
    }

    override fun onStart() {
        super.onStart()
        fragmentHolder.deviceView.showLoading()
    }

    override fun onError(e: Throwable?) {
        fragmentHolder.deviceView.hideLoading()
    }
}
