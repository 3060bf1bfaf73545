/*
 * Applies a buzzer time slot result to the cached detail on the settings screen and rebuilds its
 * item lists. The settings view must be a DeviceSettingsActivity. Loading is dismissed on success
 * and on error. The detail is only updated when its statusText is "u20"; for other devices the
 * result is discarded after loading is dismissed.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model2.DeviceStatus
import app.device.model2.TimeSlot
import app.network.DefaultObserver
import viewutil.ViewHelper
import com.oblenor.common.entity.BaseEntity
import app.device.model.DeviceDetail
import com.oblenor.feature.device.presenter.DeviceSettingsPresenter
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity
import com.oblenor.feature.device.view.activity.DeviceSettingsActivity

class DeviceSettingsSubscriber5(presenter: DeviceSettingsPresenter, operate: DeviceRepository) :
    DefaultObserver<TimeSlot>(operate) {

    private val presenter: DeviceSettingsPresenter = presenter

    override fun onNext(result: TimeSlot) {
        super.onNext(result)
        val activity = presenter.settingsView as DeviceSettingsActivity
        activity.dismissLoading()
        val deviceInfo = activity.deviceDetail
        if (deviceInfo?.statusText == "u20") {
            val detailEntity = activity.deviceDetail as DeviceDetailEntity
            // Reads the current DeviceStatus component from the cached detail. It is null when the
            // detail has none.
            var statusEntity: DeviceStatus? = ViewHelper.getComponentFromDetail(
                "getSetting is {}",
                arrayOf(DeviceStatus::class.java), detailEntity,
                DeviceStatus::class.java
            ) as BaseEntity? as? DeviceStatus
            // A fresh DeviceStatus is created when none exists, so the buzzer value always has
            // somewhere to go.
            if (statusEntity == null) statusEntity = DeviceStatus()
            statusEntity.buzzer = result
            // store the updated setting back on the device detail
            (activity.deviceDetail as DeviceDetailEntity).map.put(DeviceStatus::class.java, statusEntity)

            // Both the info items and the catfeeder items are rebuilt from the same updated
            // detail, the latter with the activity's callback.
            activity.buildInfoItems(activity.deviceDetail as DeviceDetail)
            activity.buildCatfeederItems(activity.deviceDetail as DeviceDetailEntity, activity.callback)
        }
    }

    override fun onStart() {
        super.onStart()
        (presenter.settingsView as DeviceSettingsActivity).showLoadingDialog()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.settingsView as DeviceSettingsActivity).dismissLoading()
    }
}
