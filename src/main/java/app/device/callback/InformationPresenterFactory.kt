/*
 * Builds the device information presenter for a DeviceDetailFragment on each call; it never looks
 * at the hosting activity and always makes a new DeviceRepository.
 */
package app.device.callback

import app.device.controller.DeviceRepository
import app.remind.RemindManager
import app.remind.RemindRepository
import com.oblenor.feature.device.presenter.DeviceInformationPresenter
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment

internal class InformationPresenterFactory(
    private val view: DeviceDetailFragment
) : Function0<DeviceInformationPresenter> {

    override fun invoke(): DeviceInformationPresenter {
        val controller = DeviceRepository(RemindManager(), RemindRepository())
        return DeviceInformationPresenter(view, controller)
    }
}
