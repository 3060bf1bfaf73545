/*
 * Creates the scan fragment's DeviceScanPresenter when invoked. It gives the presenter a newly
 * built DeviceRepository with fresh RemindManager and RemindRepository, so no repository state
 * carries over between invocations.
 */
package app.device.callback

import app.device.controller.DeviceRepository
import app.remind.RemindManager
import app.remind.RemindRepository
import com.oblenor.feature.device.presenter.DeviceScanPresenter
import com.oblenor.feature.device.view.fragment.DeviceScanFragment

class DeviceScanPresenterFactory(private val fragment: DeviceScanFragment) : Function0<Any> {
    override fun invoke(): Any {
        return DeviceScanPresenter(fragment, DeviceRepository(RemindManager(), RemindRepository()))
    }
}
