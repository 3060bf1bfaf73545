/*
 * Moves the guide forward after a U11 calibrate update: the returned string names the step to
 * navigate to, and any failure shows its message in a short toast.
 */
package app.device.subscriber

import android.os.Bundle
import app.network.DefaultObserver
import app.device.controller.DeviceRepository
import app.support.ToastHelper
import com.oblenor.feature.device.presenter.DeviceGuideU11InitPresenter
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.feature.device.view.fragment.DeviceU11CalibrateFragment
import com.oblenor.lib.log.LogUtil

class U11CalibrateObserver(
    private val presenter: DeviceGuideU11InitPresenter,
    repository: DeviceRepository
) : DefaultObserver<String>(repository) {

    /**
     * Navigation happens only when the fragment has a device and its activity is a
     * DeviceGuideActivity; missing fragment arguments are replaced by an empty Bundle. Neither
     * handler here calls super.
     */
    override fun onNext(t: String) {
        (presenter.initView as DeviceU11CalibrateFragment).let { fragment ->
            val device = fragment.device ?: return@let
            LogUtil.d("updateGuideActionSuccess device:{} SkipStep:{}", device, t)
            if (fragment.activity is DeviceGuideActivity) {
                (fragment.activity as DeviceGuideActivity).navigateByStepName(
                    fragment.arguments ?: Bundle(), t
                )
            }
        }
    }

    override fun onError(throwable: Throwable) {
        (presenter.initView as DeviceU11CalibrateFragment).let {
            ToastHelper.showShortToast(throwable.message)
        }
    }
}
