/*
 * Applies a fetched DeviceMode to the DeviceDetail given at construction. It writes the mode into
 * that detail's DeviceConfig entry, then has the DeviceSettingCatspringCycleActivity behind the
 * presenter refresh from the detail and close its loading dialog. onStart opens the dialog and
 * onError only closes it.
 */
package app.device.subscriber

import app.device.model.DeviceDetail
import app.device.controller.DeviceRepository
import app.device.model2.DeviceConfig
import app.device.model2.DeviceMode
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceCatspringCyclePresenter
import com.oblenor.feature.device.view.activity.DeviceSettingCatspringCycleActivity
import com.oblenor.lib.log.LogUtil

class CatspringCycleSettingSubscriber(
    presenter: DeviceCatspringCyclePresenter,
    info: DeviceDetail,
    repository: DeviceRepository
) : DefaultObserver<DeviceMode>(repository) {
    val info: DeviceDetail = info
    val presenter: DeviceCatspringCyclePresenter = presenter

    override fun onNext(value: DeviceMode) {
        super.onNext(value)
        var mode = value
        val deviceDetail = info
        LogUtil.d(
            "getSetting is {}",
            DeviceConfig::class.java
        )
        // The as? cast yields null when the map has no DeviceConfig entry or holds another type
        // there; the mode is then dropped, but the activity still refreshes with the unchanged
        // detail.
        val deviceConfig = deviceDetail.map[DeviceConfig::class.java] as? DeviceConfig
        deviceConfig?.waterCycleMode = mode.getMode()
        (presenter.view as DeviceSettingCatspringCycleActivity).onDeviceInfoUpdated(deviceDetail)
        (presenter.view as DeviceSettingCatspringCycleActivity).dismissLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.view as DeviceSettingCatspringCycleActivity).dismissLoading()
    }

    override fun onStart() {
        super.onStart()
        (presenter.view as DeviceSettingCatspringCycleActivity).showLoadingDialog()
    }
}
