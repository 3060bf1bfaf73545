/*
 * Turns a successful check result, which is a step name, into navigation. The guide activity is
 * sent to the step named "capsuleReset", and the received name is stored under "device_step_next"
 * in the bundle it gets. Errors go to the fragment's onCalibrateError, and a new DeviceDetail is
 * used there when info is null.
 */
package app.device.subscriber

import android.os.Bundle
import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.model.DeviceDetail
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceGuideCattaCheckPresenter
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaCheckFragment
import com.oblenor.lib.log.LogUtil

class CattaCheckSubscriber2(
    private val presenter: DeviceGuideCattaCheckPresenter, private val device: Device,
    private val info: DeviceDetail?, exceptionHandler: DeviceRepository?) : DefaultObserver<String>(exceptionHandler) {
    override fun onNext(nextInitStep: String) {
        super.onNext(nextInitStep)
        LogUtil.d("nextInitStep:{}", nextInitStep)
        val fragment =
            presenter.view as DeviceGuideCattaCheckFragment
        LogUtil.d("checkCattaCalibrateSuccess device:{} info:{}", device, info)
        // loadingFlag is set before navigating and is not cleared here, so a later result on the
        // same fragment does not navigate again; nothing happens when the fragment's host is not a
        // DeviceGuideActivity.
        if (fragment.getActivity() is DeviceGuideActivity && !fragment.loadingFlag) {
            fragment.loadingFlag = true
            val args: Bundle =
                (if (fragment.getArguments() != null) fragment.getArguments() else Bundle()) as Bundle
            args.putString("device_step_next", nextInitStep)
            (fragment.getActivity() as DeviceGuideActivity).navigateByStepName(
                args,
                "capsuleReset"
            )
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.view as DeviceGuideCattaCheckFragment).onCalibrateError(device, info ?: DeviceDetail(), e)
    }
}
