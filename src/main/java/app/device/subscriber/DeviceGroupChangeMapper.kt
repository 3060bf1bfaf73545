package app.device.subscriber

import app.device.model.Device
import app.device.model2.CleanPlan
import com.oblenor.feature.device.presenter.DeviceGuidePresenter
import com.oblenor.lib.log.LogUtil

/**
 * Logs the clean plan, then moves the device's init step to 1 through the repository, returning
 * its result.
 */
class DeviceGroupChangeMapper(private val presenter: DeviceGuidePresenter, private val device: Device) : (CleanPlan) -> Any {
    override fun invoke(it: CleanPlan): Any {
        LogUtil.d("clean mode:{}", it)
        val repository = presenter.repository
        val id = device.id
        // the group id is read but not passed on; a missing one still fails here
        device.groupId.toLong()
        return repository.updateInitStep(id, 1, false)
    }
}
