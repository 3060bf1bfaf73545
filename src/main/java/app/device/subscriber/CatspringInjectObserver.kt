/*
 * Observer of the step-save request. onStart shows the fragment's loader, and both end paths
 * dismiss it before handing control to DeviceGuideActivity, which moves to the next step or shows
 * the error. The presenter's view must be the inject-check fragment, or the casts throw.
 */
package app.device.subscriber

import android.os.Bundle
import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.model.DeviceDetail
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceGuideCatspringInjectPresenter
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.feature.device.view.fragment.DeviceGuideCatspringCheckInjectFragment
import com.oblenor.lib.log.LogUtil

/**
 * Result of saving the inject-check guide step: the guide moves on to the next step the server
 * answers, or the activity shows the step error.
 */
class CatspringInjectObserver(
    private val presenter: DeviceGuideCatspringInjectPresenter,
    private val device: Device,
    private val info: DeviceDetail,
    private val args: Bundle,
    repository: DeviceRepository
) : DefaultObserver<Any>(repository) {
    override fun onStart() {
        super.onStart()
        (presenter.view as DeviceGuideCatspringCheckInjectFragment).showLoading()
    }

    /**
     * The value is the next guide step number, handed to the activity in the fragment's
     * arguments.
     */
    override fun onNext(value: Any) {
        // Any Number works; 4L, for example, becomes step 4. A value that is not a number throws
        // here.
        val step = (value as Number).toInt()
        super.onNext(step)
        LogUtil.d("nextInitStep:{}", step)
        val fragment = presenter.view as DeviceGuideCatspringCheckInjectFragment
        fragment.dismissLoadingDialog()
        val activity = fragment.activity
        // A fragment outside DeviceGuideActivity, or one detached with no activity, only logs and
        // dismisses the loader.
        if (activity is DeviceGuideActivity) {
            // This writes into the Bundle object passed to the constructor, so the caller's Bundle
            // itself gains the step.
            args.putInt("device_step_next", step)
            activity.navigateNext(3, args)
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        val fragment = presenter.view as DeviceGuideCatspringCheckInjectFragment
        fragment.dismissLoadingDialog()
        val activity = fragment.activity
        if (activity is DeviceGuideActivity) {
            activity.onCleanSettingError(args, info, device, e)
        }
    }
}
