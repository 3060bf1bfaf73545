/*
 * Supplies a DeviceDataPresenter for any DeviceBaseFragment. Each invoke builds a new
 * DeviceRepository with its own RemindManager and RemindRepository, so presenters from separate
 * calls share nothing.
 */
package app.device.callback

import app.device.controller.DeviceRepository
import app.remind.RemindManager
import app.remind.RemindRepository
import com.oblenor.feature.device.presenter.DeviceDataPresenter
import com.oblenor.feature.device.view.fragment.DeviceBaseFragment

public class DeviceDataPresenterFactory(val fragment: DeviceBaseFragment) : Function0<Any> {
    override fun invoke(): Any {
       return DeviceDataPresenter(fragment, DeviceRepository(RemindManager(), RemindRepository()))
    }
}
