package app.device.subscriber

import app.device.model.Device
import app.device.model2.CleanSettingEntity
import com.oblenor.feature.device.presenter.DeviceGuidePresenter
import com.oblenor.lib.log.LogUtil

/**
 * Mapping step that ignores the clean setting itself except for logging and moves the guide step
 * to "cleanMode".
 */
class CleanModeFunction(
    presenter: DeviceGuidePresenter,
    device: Device
) : (CleanSettingEntity) -> String? {
    val device: Device = device
    val presenter: DeviceGuidePresenter = presenter

    override fun invoke(settingEntity: CleanSettingEntity): String? {
        LogUtil.d("clean mode:{}", settingEntity)

        // Returns whatever updateCurrentStep yields, which may be null.
        return presenter.repository.updateCurrentStep(
            device.id, "cleanMode", false, false
        )
    }
}
