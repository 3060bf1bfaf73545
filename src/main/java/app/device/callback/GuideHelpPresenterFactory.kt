/*
 * Creates a DeviceGuideHelpPresenter for the help fragment and chooses its repository based on
 * where the fragment is hosted.
 */
package app.device.callback

import app.device.controller.DeviceRepository
import app.remind.RemindManager
import app.remind.RemindRepository
import com.oblenor.feature.device.presenter.DeviceGuideHelpPresenter
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.feature.device.view.fragment.DeviceGuideHelpFragment

class GuideHelpPresenterFactory(private val fragment: DeviceGuideHelpFragment) : Function0<Any> {
    override fun invoke(): Any {
        // Inside a DeviceGuideActivity the presenter shares that activity's dataHub. Any other
        // host, or a null activity (which fails the is check), gets a new DeviceRepository built
        // for this presenter alone.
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
