/*
 * Creates the U11 add-sand presenter for its fragment. On every invoke call it constructs a
 * separate DeviceRepository with new RemindManager and RemindRepository instances.
 */
package app.device.callback

import app.device.controller.DeviceRepository
import app.remind.RemindManager
import app.remind.RemindRepository
import com.oblenor.feature.device.presenter.DeviceGuideU11AddSandPresenter
import com.oblenor.feature.device.view.fragment.DeviceGuideU11AddSandFragment

class GuideU11AddSandPresenterFactory(private val fragment: DeviceGuideU11AddSandFragment) : Function0<Any> {
    override fun invoke(): Any {
        return DeviceGuideU11AddSandPresenter(fragment, DeviceRepository(RemindManager(),
            RemindRepository()))
    }
}
