/*
 * Observer for a clean-reminder settings request that drives the clean-remind activity. onStart
 * shows a loading dialog. onNext copies the box clean remind time into the activity, refreshes its
 * items and closes the time dialog. onError only hides the loading state.
 */
package app.device.subscriber

import app.device.model.DeviceDetail
import app.device.model2.DeviceSettings
import app.network.DefaultObserver
import app.device.controller.DeviceRepository
import com.oblenor.feature.device.presenter.DeviceSettingCattaBoxCleanRemindPresenter
import com.oblenor.feature.device.view.activity.DeviceSettingCattaBoxCleanRemindActivity
import com.oblenor.lib.log.LogUtil

internal class CleanRemindSettingSubscriber(
    private val presenter: DeviceSettingCattaBoxCleanRemindPresenter,
    private val deviceSetting: DeviceDetail,
    repository: DeviceRepository
) : DefaultObserver<Any>(repository) {
    override fun onNext(t: Any) {
        t as DeviceDetail
        super.onNext(t)
        LogUtil.d("getSetting is {}", DeviceSettings::class.java)
        // The value is read from the DeviceDetail passed to the constructor, not from t. If its
        // map has no DeviceSettings, a default DeviceSettings is used, and a null
        // boxCleanRemindTime throws on the !! below.
        val setting = deviceSetting.map[DeviceSettings::class.java] as? DeviceSettings
        val activity = presenter.view as DeviceSettingCattaBoxCleanRemindActivity
        activity.curInfo = (setting ?: DeviceSettings()).boxCleanRemindTime!!
        activity.refreshItems()
        activity.remindTimeDialog?.dismiss()
        activity.dismissLoading()
    }

    override fun onStart() {
        super.onStart()
        (presenter.view as DeviceSettingCattaBoxCleanRemindActivity).showLoadingDialog()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.view as DeviceSettingCattaBoxCleanRemindActivity).dismissLoading()
    }
}
