/*
 * Creates the U10 sand selection presenter for its fragment each time it is invoked. Every call
 * uses a new DeviceRepository built from new RemindManager and RemindRepository objects.
 */
package app.device.callback

import app.device.controller.DeviceRepository
import app.remind.RemindManager
import app.remind.RemindRepository
import com.oblenor.feature.device.presenter.DeviceGuideU10SelectSandPresenter
import com.oblenor.feature.device.view.fragment.DeviceGuideU10SelectSandFragment

class GuideU10SelectSandPresenterFactory(val fragment: DeviceGuideU10SelectSandFragment) : Function0<Any> {
    override fun invoke(): Any {
        return DeviceGuideU10SelectSandPresenter(fragment, DeviceRepository(RemindManager(),
            RemindRepository()))
    }
}
