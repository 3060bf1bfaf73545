/*
 * Receives a StopDispenseSchedule and, for a u20 device, writes it into the DeviceStatus setting
 * held in the settings activity's DeviceDetailEntity. It then rebuilds the info and cat-feeder
 * items from that detail. On error the items are rebuilt from the unchanged detail. The loading
 * dialog is dismissed before the update on success and after the rebuild on error.
 */
package app.device.subscriber

import app.device.model.DeviceDetail
import app.device.model2.DeviceStatus
import app.device.model2.StopDispenseSchedule
import app.network.DefaultObserver
import app.device.controller.DeviceRepository
import com.oblenor.common.entity.BaseEntity
import com.oblenor.feature.device.presenter.DeviceSettingsPresenter
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity
import com.oblenor.feature.device.view.activity.DeviceSettingsActivity
import helper.SettingHelper

internal class DeviceSettingsSubscriber4(
        private val presenter: DeviceSettingsPresenter,
        repository: DeviceRepository
) : DefaultObserver<Any>(repository) {

    override fun onStart() {
        super.onStart()
        (presenter.settingsView as DeviceSettingsActivity).showLoadingDialog()
    }

    override fun onNext(result: Any?) {
        result as StopDispenseSchedule
        super.onNext(result)
        (presenter.settingsView as DeviceSettingsActivity).dismissLoading()
        with((presenter.settingsView as DeviceSettingsActivity)) {
            // The stop-dispense schedule is kept in the status setting of u20 devices
            if ("u20" == deviceDetail?.statusText) {
                val detail = deviceDetail as DeviceDetailEntity
                // When the returned setting is null or not a DeviceStatus, a fresh DeviceStatus is
                // created, so the schedule is still stored.
                val setting = SettingHelper.getSetting("getSetting is {}",
                        arrayOf<Any>(DeviceStatus::class.java), detail, DeviceStatus::class.java) as BaseEntity?
                val status = setting as? DeviceStatus ?: DeviceStatus()
                // Putting the status back into the map under the DeviceStatus class replaces any
                // earlier entry, so the rebuilt items read the new schedule.
                status.stopDispense = result
                (deviceDetail as DeviceDetailEntity).map.put(DeviceStatus::class.java, status)
                // Rebuilding happens only for u20; for any other device the schedule is dropped
                // and the items stay as they were.
                buildInfoItems(deviceDetail as DeviceDetail)
                buildCatfeederItems(deviceDetail as DeviceDetailEntity, callback)
            }
        }
    }

    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        with((presenter.settingsView as DeviceSettingsActivity)) {
            buildInfoItems(deviceDetail as DeviceDetail)
            buildCatfeederItems(deviceDetail as DeviceDetailEntity, callback)
        }
        (presenter.settingsView as DeviceSettingsActivity).dismissLoading()
    }
}
