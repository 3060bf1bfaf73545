/*
 * Builds a DeviceDataPresenter for the given activity whenever it is invoked, acting as a
 * no-argument supplier function.
 */
package app.device.listener

import app.device.controller.DeviceRepository
import app.remind.RemindManager
import app.remind.RemindRepository
import com.oblenor.feature.device.presenter.DeviceDataPresenter
import com.oblenor.feature.device.view.activity.DeviceBaseActivity

 class DeviceDataPresenterFactory(private val activity: DeviceBaseActivity) : Function0<DeviceDataPresenter> {

    override fun invoke(): DeviceDataPresenter {
      // Each call creates a new DeviceRepository with its own RemindManager and RemindRepository;
      // nothing is cached or shared between calls.
      return  DeviceDataPresenter(activity,
            DeviceRepository(RemindManager(), RemindRepository())
        )
    }
}
