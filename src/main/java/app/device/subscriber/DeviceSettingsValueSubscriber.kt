/*
 * Applies a switch result's lock status to the cached detail on the settings screen and rebuilds
 * the item lists. The flow matches the buzzer subscriber, with only the copied field differing.
 * The settings view must be a DeviceSettingsActivity, and only details whose statusText is "u20"
 * are touched.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model2.DeviceStatus
import app.device.model2.DeviceSwitchEntity
import app.network.DefaultObserver
import viewutil.ViewHelper
import com.oblenor.common.entity.BaseEntity
import app.device.model.DeviceDetail
import com.oblenor.feature.device.presenter.DeviceSettingsPresenter
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity
import com.oblenor.feature.device.view.activity.DeviceSettingsActivity

class DeviceSettingsValueSubscriber(presenter: DeviceSettingsPresenter, operate: DeviceRepository) :
    DefaultObserver<DeviceSwitchEntity>(operate) {

    private val presenter: DeviceSettingsPresenter = presenter

    override fun onNext(result: DeviceSwitchEntity) {
        super.onNext(result)
        val activity = presenter.settingsView as DeviceSettingsActivity
        activity.dismissLoading()
        val deviceInfo = activity.deviceDetail
        if (deviceInfo?.statusText == "u20") {
            val detailEntity = activity.deviceDetail as DeviceDetailEntity
            // Gets the existing DeviceStatus from the cached detail, which may be null, so its
            // other settings are kept when the lock status is written.
            var statusEntity: DeviceStatus? = ViewHelper.getComponentFromDetail(
                "getSetting is {}",
                arrayOf(DeviceStatus::class.java), detailEntity,
                DeviceStatus::class.java
            ) as BaseEntity? as? DeviceStatus
            // Without an existing status a new empty one is used, so the stored component then
            // carries only the lock status.
            if (statusEntity == null) statusEntity = DeviceStatus()
            // Only lockStatus is copied from the result; other fields of the switch entity are
            // ignored.
            statusEntity.lockStatus = result.lockStatus
            // store the updated setting back on the device detail
            (activity.deviceDetail as DeviceDetailEntity).map.put(DeviceStatus::class.java, statusEntity)

            // Rebuilding happens after the status is stored back into the detail's map, so both
            // lists show the new lock status.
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
