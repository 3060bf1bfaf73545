/*
 * Handles the result of removing a device on the settings screen. After dismissing loading, it
 * asks DeviceManager whether any device remains. If so, the view gets the current device together
 * with the result, with a SimpleItem result replaced by null. If none remain, both arguments are
 * null. On error only the loading dialog is dismissed, and notifyDeviceRemoved is not called.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model.Device
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.SimpleItem
import com.oblenor.feature.device.presenter.DeviceSettingsPresenter
import com.oblenor.feature.device.view.activity.DeviceSettingsActivity
import com.oblenor.lib.log.LogUtil
import app.network.DefaultObserver
import manager.DeviceManager

class DeviceSettingsObserver4(
    private val presenter: DeviceSettingsPresenter,
    private val deviceInfo: Device,
    repository: DeviceRepository
) : DefaultObserver<Any>(repository) {
    override fun onStart() {
        super.onStart()
        (presenter.settingsView as DeviceSettingsActivity).showLoadingDialog()
    }

    override fun onNext(entity: Any) {
        val result = entity as BaseEntity
        super.onNext(result)
        LogUtil.d("removeDevice remove device:{} list:{}", deviceInfo, result)
        (presenter.settingsView as DeviceSettingsActivity).dismissLoading()
        if (DeviceManager.getInstance().hasDevice()) {
            // A SimpleItem result is sent as null, and any other BaseEntity is passed through as
            // the second argument.
            val device =
                if (result is SimpleItem) null else result
            (presenter.settingsView as DeviceSettingsActivity).notifyDeviceRemoved(
                DeviceManager.getInstance().currentDevice, device
            )
        } else {
            (presenter.settingsView as DeviceSettingsActivity).notifyDeviceRemoved(null, null)
        }
    }

    override fun onError(error: Throwable) {
        super.onError(error)
        (presenter.settingsView as DeviceSettingsActivity).dismissLoading()
    }
}
