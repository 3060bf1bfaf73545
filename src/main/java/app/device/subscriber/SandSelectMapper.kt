/*
 * Ignores its Int input and returns the repository call that sets the device's current step to the
 * given type, with both flags false.
 */
package app.device.subscriber

import app.device.model.Device
import com.oblenor.feature.device.presenter.DeviceGuideU11SelectSandPresenter

class SandSelectMapper(
    private val presenter: DeviceGuideU11SelectSandPresenter,
    private val device: Device,
    private val type: String
) : (Int) -> Any {
    override fun invoke(it: Int): Any {
        return presenter.repository.updateCurrentStep(device.id, type, false, false)
    }
}
