/*
 * Receives the next initialization step during the device setup guide and sends
 * DeviceGuideActivity to the matching screen. A loading dialog is shown on start and dismissed on
 * both success and error. Errors go to the activity's onCleanSettingError together with the
 * bundle, detail and device.
 */
package app.device.subscriber

import android.os.Bundle
import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.model.DeviceDetail
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceGuidePresenter
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.lib.log.LogUtil

/**
 * @desc GuideInitStepObserver
 */
class GuideInitStepObserver(
    val presenter: DeviceGuidePresenter,
    val device: Device,
    val info: DeviceDetail,
    val bundle: Bundle,
    repository: DeviceRepository?
) :
    DefaultObserver<Any>(repository) {
    override fun onNext(t: Any) {
        // Any Number is accepted and truncated to Int, so a Long 3 or a Double 3.7 both become
        // step 3.
        val nextInitStep = (t as Number).toInt()
        super.onNext(nextInitStep)
        LogUtil.d("nextInitStep:{}", nextInitStep)
        val activity = presenter.view as DeviceGuideActivity
        activity.dismissLoading()
        LogUtil.d(
            "updateGuideInitStep device:{} info:{} nextStep:{}",
            device,
            info,
            nextInitStep
        )
        // Status "u20" uses the feeder flow, while "u30" and "u31" share the catspring flow, whose
        // argument order differs. Any other status leaves the activity where it is once the dialog
        // is dismissed.
        when (info.statusText) {
            "u20" -> {
                activity.jumpFeederStep(
                    nextInitStep,
                    bundle,
                    device,
                    info
                )
            }
            "u30" -> activity.jumpCatspringStep(
                device,
                info,
                nextInitStep,
                bundle
            )
            "u31" -> activity.jumpCatspringStep(
                device,
                info,
                nextInitStep,
                bundle
            )
        }
    }

    override fun onStart() {
        super.onStart()
        val activity = presenter.view as DeviceGuideActivity
        activity.showLoadingDialog()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        val activity = presenter.view as DeviceGuideActivity
        activity.dismissLoading()
        activity.onCleanSettingError(bundle, info, device, e)
    }
}
