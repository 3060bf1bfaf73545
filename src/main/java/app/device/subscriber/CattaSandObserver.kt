/*
 * Observes the String result of the Catta guide's sand-setting step and drives the sand fragment
 * held as the presenter's view. On success it stores the String as the next step and asks a
 * hosting guide activity to go to the step named capsuleReset. A socket timeout is retried by
 * calling the presenter's requestSand again while retryCount is above zero. Business error 1409
 * shows an inline warning, and any other error goes to the guide activity's error handler.
 */
package app.device.subscriber

import android.os.Bundle
import android.view.View
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceGuideCattaSandPresenter
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaSettingSandFragment
import com.oblenor.lib.http.BizException
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import java.net.SocketTimeoutException

class CattaSandObserver(private val presenter: DeviceGuideCattaSandPresenter,
                        private val device: Device,
                        private val info: DeviceDetail,
                        private val args: Bundle,
                        repository: DeviceRepository
) : DefaultObserver<String>(repository) {

    override fun onNext(t: String) {
        super.onNext(t)
        LogUtil.d("nextInitStep:{}", t)
        val view = presenter.view as DeviceGuideCattaSettingSandFragment
        view.dismissLoadingDialog()
        view.javaClass
        LogUtil.d("updateGuideSandSuccess device:{} info:{} nextStep:{} args:{}", device, info, t, args)
        val activity = view.activity
        if (activity is DeviceGuideActivity) {
            val newArgs = view.arguments ?: Bundle()
            // The next step is stored with putString, matching this observer's String result.
            newArgs.putString("device_step_next", t)
            activity.navigateByStepName(newArgs, "capsuleReset")
        }
    }

    override fun onStart() {
        super.onStart()
        (presenter.view as DeviceGuideCattaSettingSandFragment).showLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        // Retry on timeout while attempts remain
        if (e is SocketTimeoutException && presenter.retryCount > 0) {
            // Each timeout uses up one attempt. With retryCount 2, two timeouts start two new
            // requests, and a third timeout falls through to the normal error handling below.
            presenter.retryCount--
            presenter.requestSand(device, info, args)
            // Returning here leaves the loading dialog undismissed while the retried request runs,
            // and keeps this error from the activity.
            return
        }
        val view = presenter.view as DeviceGuideCattaSettingSandFragment
        view.dismissLoadingDialog()
        view.javaClass
        LogUtil.d("updateGuideSandSuccess device:{} info:{} error:{} args:{}", device, info, e, args)
        if (e is BizException
                && e.errorData.code == 1409) {
            val error = e.errorData
            val msg = error.message
            // A blank server message falls back to the app's own sand warning string.
            if (StringUtils.isEmpty(msg)) {
                view.tvWarning.setText(R.string.device_guide_catta_sand_warn)
            } else {
                view.tvWarning.setText(msg)
            }
            view.ivWarning.visibility = View.VISIBLE
            view.tvWarning.visibility = View.VISIBLE
            // Code 1409 stays on this screen, so the guide activity is not told about it.
            return
        }
        // Reached for non-timeout errors, for timeouts once retryCount is zero, and for business
        // codes other than 1409.
        val activity = view.activity
        if (activity is DeviceGuideActivity) {
            val error = e
            activity.onCleanSettingError(view.arguments ?: Bundle(), info, device, error)
        }
    }

}
