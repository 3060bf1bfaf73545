/*
 * Maps a device detail, which it ignores, to the repository's updateCurrentStep call for this
 * device. The call uses step boxCleanRemind with both flags false, and whatever it returns becomes
 * the result.
 */
package app.device.subscriber

import app.device.model.Device
import app.device.model.DeviceDetail
import com.oblenor.feature.device.presenter.DeviceGuidePresenter

class GuideBoxCleanRemindFunction(private val presenter: DeviceGuidePresenter, private val device: Device) : Function1<DeviceDetail?, Any?> {
    override fun invoke(it: DeviceDetail?): Any? {
        return presenter.repository.updateCurrentStep(device.getId(), "boxCleanRemind", false, false)
    }
}
