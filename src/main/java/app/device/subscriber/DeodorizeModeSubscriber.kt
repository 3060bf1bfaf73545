/*
 * Observer for a deodorize mode change on the settings screen. onNext takes the new mode as an
 * Int, writes it into the DeviceSettings held in the device detail, hands that detail to the
 * activity and rebuilds the deodorize list item from it. onStart shows loading, and onNext and
 * onError hide it.
 */
package app.device.subscriber

import app.device.model2.DeviceSettings
import app.network.DefaultObserver
import app.device.controller.DeviceRepository
import com.oblenor.common.entity.SettingItem
import com.oblenor.feature.device.presenter.DeviceSettingsPresenter
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity
import com.oblenor.feature.device.view.activity.DeviceSettingsActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R
import viewutil.ViewHelper

class DeodorizeModeSubscriber(
    private val presenter: DeviceSettingsPresenter,
    private val deviceDetail: DeviceDetailEntity,
    repository: DeviceRepository
) : DefaultObserver<Any>(repository) {

    override fun onNext(value: Any) {
        value as Int
        super.onNext(value)
        LogUtil.d("getSetting is {}", DeviceSettings::class.java)
        val setting = deviceDetail.map[DeviceSettings::class.java]
        var ds = if (setting is DeviceSettings) setting as DeviceSettings else null
        val deodorize = ds?.deodorize
        // If the detail holds no DeviceSettings, or that has no deodorize entry, the new mode is
        // not stored anywhere.
        if (deodorize != null) deodorize.mode = value
        val activity = presenter.settingsView as DeviceSettingsActivity
        activity.deviceDetail = deviceDetail
        val settings = ViewHelper.getComponentFromDetail(
            "getSetting is {}",
            arrayOf(DeviceSettings::class.java),
            deviceDetail,
            DeviceSettings::class.java
        ) as? DeviceSettings
        val listItem = SettingItem(
            1, R.string.device_settings_deodorize_status,
            R.string.device_settings_deodorize_status_subtitle
        )
        // The item's value is the string form of isAutoMode(), taken from the settings ViewHelper
        // returns for the updated detail. Without a deodorize entry the item is sent with no value
        // set.
        if (settings?.deodorize != null)
            listItem.value = settings.deodorize?.isAutoMode().toString()

        activity.updateListItem(listItem)
        presenter.settingsView.dismissLoading()
    }

    override fun onStart() {
        super.onStart()
        presenter.settingsView.showLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        presenter.settingsView.hideLoading()
    }
}
