/*
 * A function from CleanSettingEntity to Observable. It logs the entity and starts an
 * updateCurrentStep request for the device with step name "cleanMode" and both flags false. The
 * entity is only logged, not sent.
 */
package app.device.subscriber

import app.device.model.Device
import app.device.model2.CleanSettingEntity
import com.oblenor.feature.device.presenter.DeviceGuidePresenter
import com.oblenor.lib.log.LogUtil
import io.reactivex.Observable

class CleanModeFunction(
    presenter: DeviceGuidePresenter,
    device: Device
) : (CleanSettingEntity) -> Observable<*> {
    val device: Device = device
    val presenter: DeviceGuidePresenter = presenter

    override fun invoke(settingEntity: CleanSettingEntity): Observable<*> {
        LogUtil.d("clean mode:{}", settingEntity)

        // Returns whatever updateCurrentStep yields.
        return presenter.repository.updateCurrentStep(
            device.id, "cleanMode", false, false
        )
    }
}
