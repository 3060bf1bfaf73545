/*
 * Builds a DeviceGuideU11InitPresenter for the calibrate fragment. This is the presenter type that
 * CalibrateRunnable casts the fragment's presenterLazy value to.
 */
package app.device.callback

import app.device.controller.DeviceRepository
import app.remind.RemindManager
import app.remind.RemindRepository
import com.oblenor.feature.device.presenter.DeviceGuideU11InitPresenter
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.feature.device.view.fragment.DeviceU11CalibrateFragment

class GuideU11InitPresenterFactory(private val fragment: DeviceU11CalibrateFragment) : Function0<Any> {
    override fun invoke(): Any {
        // When the fragment is hosted by a DeviceGuideActivity, the presenter uses that activity's
        // shared dataHub. A missing or different activity gets a new DeviceRepository made only
        // for this presenter, built from fresh RemindManager and RemindRepository instances.
        return if (fragment.activity is DeviceGuideActivity) {
            val deviceRepository =
                (fragment.activity as DeviceGuideActivity).dataHub
            DeviceGuideU11InitPresenter(
                fragment,
                deviceRepository
            )
        } else {
            val deviceRepository =
                DeviceRepository(RemindManager(), RemindRepository())
            DeviceGuideU11InitPresenter(
                fragment,
                deviceRepository
            )
        }
    }
}
