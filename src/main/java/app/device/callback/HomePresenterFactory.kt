/*
 * Creates the home screen presenter when called, each time with a fresh DeviceRepository built
 * from new RemindManager and RemindRepository objects.
 */
package app.device.callback

import app.device.controller.DeviceRepository
import app.remind.RemindManager
import app.remind.RemindRepository
import com.oblenor.feature.device.presenter.HomePresenter
import com.oblenor.feature.device.view.fragment.DeviceHomeFragment

internal class HomePresenterFactory(
    private val view: DeviceHomeFragment
) : Function0<HomePresenter> {

    override fun invoke(): HomePresenter {
        val controller = DeviceRepository(RemindManager(), RemindRepository())
        return HomePresenter(view, controller)
    }
}
