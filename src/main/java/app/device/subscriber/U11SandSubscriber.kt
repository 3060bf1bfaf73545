/*
 * Handles the result of updating the U11 sand step. Success dismisses loading and navigates the
 * guide activity to the returned step name. A socket timeout while presenter.retryCount is
 * positive decrements the count and retries with the same device and step. Any other error
 * dismisses loading, then either shows an inline warning for business code 1409 or hands the error
 * to the activity's onCleanSettingError. No guideShown guard is used here.
 */
package app.device.subscriber

import android.os.Bundle
import android.view.View
import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.model.DeviceDetail
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceGuideU11AddSandPresenter
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.feature.device.view.fragment.DeviceGuideU11AddSandFragment
import com.oblenor.lib.http.BizException
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import java.net.SocketTimeoutException

class U11SandSubscriber(
    presenter: DeviceGuideU11AddSandPresenter, val device: Device,
    val step: String, deviceRepository: DeviceRepository
) : DefaultObserver<String>(deviceRepository) {

    val presenter: DeviceGuideU11AddSandPresenter = presenter

    public override fun onStart() {
        super.onStart()
        (presenter.view as DeviceGuideU11AddSandFragment).showLoading()
    }

    override fun onNext(nextStep: String) {
        super.onNext(nextStep)
        LogUtil.d("nextInitStep:{}", nextStep)

        val view = presenter.view as DeviceGuideU11AddSandFragment
        view.dismissLoadingDialog()

        val device = device
        LogUtil.d("updateGuideSandSuccess device:{} nextStep:{}", device, nextStep)
        // Navigation only happens when the host is DeviceGuideActivity; otherwise the loading
        // dialog is simply dismissed.
        if (view.activity is DeviceGuideActivity) {
            (view.activity as DeviceGuideActivity).navigateByStepName(
                view.arguments ?: Bundle(), nextStep
            )
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)

        // With retryCount 2, the first two timeouts each retry, leaving 1 and then 0, and a third
        // timeout falls through to the error handling below.
        if (e is SocketTimeoutException && presenter.retryCount > 0) {
            presenter.retryCount = presenter.retryCount - 1
            presenter.retry(this@U11SandSubscriber.device, step)
            // Returning before dismissLoadingDialog keeps the loading indicator visible while the
            // retry runs.
            return
        }

        val view = presenter.view as DeviceGuideU11AddSandFragment
        view.dismissLoadingDialog()

        val device = device
        val info = view.sandInfo
        LogUtil.d("updateGuideSandSuccess device:{} info:{} error:{}", device, info, e)
        // Code 1409 keeps the user on this screen with a warning, preferring the server's message
        // and falling back to the string resource when it is empty.
        if (e is BizException && e.errorData.code == 1409) {
            val message = e.errorData.message
            if (StringUtils.isEmpty(message)) {
                view.tvWarning.setText(R.string.device_guide_u11_sand_warn)
            } else {
                view.tvWarning.text = message
            }
            view.ivWarning.visibility = View.VISIBLE
            view.tvWarning.visibility = View.VISIBLE
        } else {
            if (view.activity is DeviceGuideActivity) {
                // sandInfo may be null, in which case an empty DeviceDetail is passed so
                // onCleanSettingError always receives a detail object.
                val info = view.sandInfo ?: DeviceDetail()
                (view.activity as DeviceGuideActivity).onCleanSettingError(
                    view.arguments ?: Bundle(),
                    info, device, e
                )
            }
        }
    }
}
