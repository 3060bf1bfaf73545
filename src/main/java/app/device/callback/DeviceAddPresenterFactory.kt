/*
 * Creates a DeviceDataPresenter for the add-device fragment. Each invoke call backs it with a new
 * DeviceRepository built from fresh RemindManager and RemindRepository instances.
 */
package app.device.callback

import app.device.controller.DeviceRepository
import app.remind.RemindManager
import app.remind.RemindRepository
import com.oblenor.feature.device.presenter.DeviceDataPresenter
import com.oblenor.feature.device.view.fragment.DeviceAddFragment

class DeviceAddPresenterFactory(private val fragment: DeviceAddFragment) : Function0<Any> {
    override fun invoke(): Any {
        return DeviceDataPresenter(fragment, DeviceRepository(RemindManager(), RemindRepository()))
    }
}
