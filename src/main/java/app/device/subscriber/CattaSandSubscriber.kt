/*
 * Drives the add-sand step of the Catta new guide. onStart shows a loading dialog, and onNext
 * passes the returned next-step name to DeviceGuideActivity for navigation. onError retries on a
 * socket timeout, shows an inline warning for code 1409, or passes the error to the activity's
 * error path. Retries use the presenter's retryCount, which is lowered before each presenter.retry
 * with the same device, info and args. The loading dialog stays up while a retry runs.
 */
package app.device.subscriber

import android.os.Bundle
import android.view.View
import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.model.DeviceDetail
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceGuideCattaNewSandPresenter
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaNewIncreaseFragment
import com.oblenor.lib.http.BizException
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import java.net.SocketTimeoutException

class CattaSandSubscriber(
    private val presenter: DeviceGuideCattaNewSandPresenter,
    private val device: Device,
    private val info: DeviceDetail,
    private val args: Bundle,
    repository: DeviceRepository
) :
    DefaultObserver<String>(repository) {

    override fun onNext(o: String) {
        super.onNext(o)
        LogUtil.d("nextInitStep:{}", o)
        (presenter.view as DeviceGuideCattaNewIncreaseFragment).dismissLoadingDialog()
        val guideCattaNewIncreaseFragment: DeviceGuideCattaNewIncreaseFragment =
            presenter.view as DeviceGuideCattaNewIncreaseFragment
        // Navigation happens only when the host is a DeviceGuideActivity; in any other host the
        // dialog is dismissed and nothing else follows.
        if (guideCattaNewIncreaseFragment.activity is DeviceGuideActivity) {
            // If the fragment already has arguments, that bundle is changed in place with the next
            // step name; if not, a new one is made.
            var bundle = guideCattaNewIncreaseFragment.arguments
            if (bundle == null) {
                bundle = Bundle()
            }
            bundle.putString("device_step_next", o)
            (guideCattaNewIncreaseFragment.activity as DeviceGuideActivity).navigateByStepName(
                bundle, "addSand"
            )
        }
    }

    override fun onStart() {
        super.onStart()
        (presenter.view as DeviceGuideCattaNewIncreaseFragment).showLoadingDialog()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        // Worked case: with retryCount 2, two socket timeouts cause two retries, and a third
        // timeout falls through to the error display below.
        if (e is SocketTimeoutException && presenter.retryCount > 0) {
            presenter.retryCount--
            presenter.retry(device, info, args)
        } else {
            (presenter.view as DeviceGuideCattaNewIncreaseFragment).dismissLoadingDialog()
            val guideCattaNewIncreaseFragment: DeviceGuideCattaNewIncreaseFragment =
                presenter.view as DeviceGuideCattaNewIncreaseFragment
            if (e is BizException) {
                // Code 1409 is shown inline with the server's message, or the default warning when
                // the message is empty. The icon and text are made visible, and the return skips
                // the activity's error handler.
                if (e.errorData.code == 1409) {
                    if (StringUtils.isEmpty(e.errorData.message)) {
                        guideCattaNewIncreaseFragment.tvWarn.setText(R.string.device_guide_catta_sand_warn)
                    } else {
                        guideCattaNewIncreaseFragment.tvWarn.setText(e.errorData.message)
                    }
                    guideCattaNewIncreaseFragment.ivWarn.setVisibility(View.VISIBLE)
                    guideCattaNewIncreaseFragment.tvWarn.setVisibility(View.VISIBLE)
                    return
                }
            }
            // Every other error goes to onCleanSettingError with the fragment's arguments, or an
            // empty Bundle when there are none.
            if (guideCattaNewIncreaseFragment.activity is DeviceGuideActivity) {
                (guideCattaNewIncreaseFragment.activity as DeviceGuideActivity).onCleanSettingError(
                    guideCattaNewIncreaseFragment.arguments ?: Bundle(), info, device, e
                )
            }
        }
    }
}
