/*
 * Reports the Int result of a clean-setting update to DeviceGuideActivity. A loading dialog shows
 * on start and is dismissed on success or error. On success it jumps to the next step with
 * jumpCatspringStep only when the detail's statusText equals "u30". Errors go to
 * onCleanSettingError with the bundle, detail, device and error.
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

class CleanSettingSubscriber2(
    private val presenter: DeviceGuidePresenter, private val device: Device,
    private val info: DeviceDetail?, private val args: Bundle?, exceptionHandler: DeviceRepository
) : DefaultObserver<Int>(exceptionHandler) {
    override fun onStart() {
        super.onStart()
        (presenter.view as DeviceGuideActivity).showLoadingDialog()
    }

    override fun onNext(nextStep: Int) {
        super.onNext(nextStep)
        LogUtil.d("updateCleanSetting device:{} info:{} nextStep:{}", device, info, nextStep)
        val activity =
            presenter.view as DeviceGuideActivity
        activity.dismissLoading()
        // info must be non-null here, and args must be non-null for the jump; the !! operators
        // throw otherwise, even though the constructor accepts null for both.
        val statusText: String? = info!!.statusText
        LogUtil.d("updateCleanSettingSuccess device:{} info:{} nextStep:{}", device, info, nextStep)
        if (statusText == "u30") {
            activity.jumpCatspringStep(device, info, nextStep, args!!)
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.view as DeviceGuideActivity).dismissLoading()
        (presenter.view as DeviceGuideActivity).onCleanSettingError(args ?: Bundle(), info!!, device, e)
    }
}
