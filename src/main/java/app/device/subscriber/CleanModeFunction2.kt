/*
 * Maps a loaded CleanSettingEntity to the repository's updateCurrentStep call for the captured
 * device id, step name and flag, so a chain moves on to the step update once the clean mode
 * arrives; the entity itself is only logged.
 */
package app.device.subscriber

import app.device.model.Device
import app.device.model2.CleanSettingEntity
import com.oblenor.feature.device.presenter.DeviceGuidePresenter
import com.oblenor.lib.log.LogUtil
import io.reactivex.Observable

class CleanModeFunction2
constructor(val presenter: DeviceGuidePresenter, val device: Device,
    val nextStep: String, val flag: Boolean) :Function1<CleanSettingEntity, Observable<*>> {
    override fun invoke(clean: CleanSettingEntity): Observable<*> {
        LogUtil.d("clean mode:{}", clean)
        var updateCurrentStep =
            presenter.repository.updateCurrentStep(device.id, nextStep, flag, false)
        return updateCurrentStep
    }
}
