/*
 * Creates the U11 sand selection presenter for its fragment. Each instance gets a newly built
 * DeviceRepository backed by new RemindManager and RemindRepository objects.
 */
package app.device.callback

import app.device.controller.DeviceRepository
import app.remind.RemindManager
import app.remind.RemindRepository
import com.oblenor.feature.device.presenter.DeviceGuideU11SelectSandPresenter
import com.oblenor.feature.device.view.fragment.DeviceGuideU11SelectSandFragment

class GuideU11SelectSandPresenterFactory(private val fragment: DeviceGuideU11SelectSandFragment) : Function0<Any> {
    override fun invoke(): Any {
        return DeviceGuideU11SelectSandPresenter(fragment,
            DeviceRepository(RemindManager(), RemindRepository()))
    }
}
