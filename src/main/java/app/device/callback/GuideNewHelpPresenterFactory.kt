/*
 * Builds a DeviceGuideHelpPresenter for the newer help fragment and picks its repository according
 * to the host activity.
 */
package app.device.callback

import app.device.controller.DeviceRepository
import app.remind.RemindManager
import app.remind.RemindRepository
import com.oblenor.feature.device.presenter.DeviceGuideHelpPresenter
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.feature.device.view.fragment.DeviceGuideNewHelpFragment

class GuideNewHelpPresenterFactory(private val fragment: DeviceGuideNewHelpFragment) : Function0<Any> {
    override fun invoke(): Any {
        // A DeviceGuideActivity host lends its dataHub, so the presenter shares state with that
        // activity. A null or different activity falls back to a fresh DeviceRepository owned by
        // this presenter.
        return if (fragment.activity is DeviceGuideActivity) {
            val deviceRepository =
                (fragment.activity as DeviceGuideActivity).dataHub
            DeviceGuideHelpPresenter(fragment, deviceRepository)
        } else {
            val deviceRepository =
                DeviceRepository(RemindManager(), RemindRepository())
            DeviceGuideHelpPresenter(fragment, deviceRepository)
        }
    }
}
