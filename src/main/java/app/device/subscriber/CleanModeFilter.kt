/*
 * Logs the CleanSettingEntity, then returns the repository's updateCurrentStep result for this
 * device with step "cleanMode" and both flags false. The entity itself is not passed on.
 */
package app.device.subscriber

import app.device.model.Device
import app.device.model2.CleanSettingEntity
import com.oblenor.feature.device.presenter.DeviceGuidePresenter
import com.oblenor.lib.log.LogUtil

class CleanModeFilter(presenter: DeviceGuidePresenter, device: Device) : (CleanSettingEntity) -> Any {
    var presenter: DeviceGuidePresenter = presenter
    var device: Device = device
    override fun invoke(t: CleanSettingEntity): Any {
        LogUtil.d("clean mode:{}",t)
        return presenter.repository.updateCurrentStep(device.getId(),"cleanMode",false,false)
    }
}
