/*
 * Provides the scan presenter as a no-argument factory. It always builds a new DeviceRepository
 * and does not look for a host activity's dataHub.
 */
package app.device.callback

import app.device.controller.DeviceRepository
import app.remind.RemindManager
import app.remind.RemindRepository
import com.oblenor.feature.device.presenter.DeviceScanPresenter
import com.oblenor.feature.device.view.fragment.DeviceNewScanFragment

internal class DeviceScanPresenterFactory2(
    private val fragment: DeviceNewScanFragment
) : Function0<DeviceScanPresenter> {

    override fun invoke(): DeviceScanPresenter {
        return DeviceScanPresenter(
            fragment,
            DeviceRepository(
                RemindManager(),
                RemindRepository()
            )
        )
    }

}
