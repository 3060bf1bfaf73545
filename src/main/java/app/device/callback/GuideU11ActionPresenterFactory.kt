/*
 * Supplies a DeviceGuideU11ActionPresenter for the smooth sand fragment. Every invoke call wires
 * in a fresh DeviceRepository made from new RemindManager and RemindRepository instances.
 */
package app.device.callback

import app.device.controller.DeviceRepository
import app.remind.RemindManager
import app.remind.RemindRepository
import com.oblenor.feature.device.presenter.DeviceGuideU11ActionPresenter
import com.oblenor.feature.device.view.fragment.DeviceGuideU11SmoothSandFragment

class GuideU11ActionPresenterFactory(private val fragment: DeviceGuideU11SmoothSandFragment) : Function0<Any> {
    override fun invoke(): Any {
        return DeviceGuideU11ActionPresenter(fragment,
            DeviceRepository(RemindManager(), RemindRepository()))
    }
}
