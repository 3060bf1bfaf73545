/*
 * Turns any Int into a call to the presenter repository's updateCurrentStep for this device and
 * mode, with skip and isCache false; the Int itself is ignored.
 */
package app.device.subscriber

import app.device.model.Device
import com.oblenor.feature.device.presenter.DeviceGuideU10SelectSandPresenter

class SandSelectHandler(
        private val presenter: DeviceGuideU10SelectSandPresenter,
        private val device: Device,
        private val mode: String
) : (Int) -> Any {

    override fun invoke(p1: Int) = presenter.repository.updateCurrentStep(
            device.deviceId, mode, skip = false, isCache = false)

}
