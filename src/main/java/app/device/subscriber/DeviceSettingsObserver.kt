/*
 * Handles a device settings request for DeviceSettingsActivity. On start it shows a loading
 * dialog. On success it writes the given lock state into the DeviceSettings kept in the detail's
 * map, gives the detail to the activity and, for status "u10", refreshes the lock row. On error it
 * closes the dialog and forwards the error to the ExceptionEvent handler; HTTP codes of 500 and
 * above are first rewrapped as a BizException with a localized message.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model.DeviceDetail
import app.device.model2.DeviceSettings
import app.network.DefaultObserver
import com.oblenor.common.entity.SettingItem
import com.oblenor.common.event.ExceptionEvent
import com.oblenor.feature.device.presenter.DeviceSettingsPresenter
import com.oblenor.feature.device.view.activity.DeviceSettingsActivity
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.http.BizException
import com.oblenor.lib.http.HttpException
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import model.ErrorInfo

/**
 * @desc DeviceSettingsObserver
 */
class DeviceSettingsObserver(
    val presenter: DeviceSettingsPresenter,
    val info: DeviceDetail,
    val locked: Boolean,
    repository: DeviceRepository?
) :
    DefaultObserver<Any>(repository) {
    override fun onNext(t: Any) {
        // The emitted DeviceDetail is only cast and logged; the rest of the method works on the
        // info passed to the constructor.
        val item = t as DeviceDetail
        super.onNext(item)
        LogUtil.d("info:{}", item)
        LogUtil.d("getSetting is {}", DeviceSettings::class.java)
        // The map is keyed by class; when it has no DeviceSettings entry, the lock state is stored
        // nowhere.
        val deviceSettings = info.map[DeviceSettings::class.java] as? DeviceSettings
        deviceSettings?.isLockStatus = locked
        val activity = presenter.view as DeviceSettingsActivity
        activity.deviceDetail = info
        val lockItem = SettingItem(
            1,
            R.string.device_settings_lock_status,
            R.string.device_settings_lock_status_subtitle
        )
        // Only status "u10" updates the lock row. Because the entry was just set to locked, the
        // subtitle is locked as text, for example "true", and "false" when the entry is missing.
        if (info.statusText == "u10") {
            LogUtil.d("getSetting is {}", DeviceSettings::class.java)
            val settings = info.map[DeviceSettings::class.java] as? DeviceSettings
            if (settings != null) {
                lockItem.subTitle = settings.isLockStatus.toString()
            } else {
                lockItem.subTitle = "false"
            }
            activity.updateListItem(lockItem)
        }
        activity.dismissLoading()
    }

    override fun onStart() {
        super.onStart()
        val activity = presenter.view as DeviceSettingsActivity
        activity.showLoadingDialog()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        val settingsActivity = presenter.view as DeviceSettingsActivity
        settingsActivity.dismissLoading()
        if (e is HttpException) {
            val errInfo = ErrorInfo()
            errInfo.code = e.code
            // A code of exactly 500 gets the setting-failed message and any higher code gets the
            // timeout message; lower codes pass the original exception on unchanged. For example
            // 502 reports the timeout text, while 404 reports the raw HttpException.
            if (errInfo.code == 500) {
                // 服务器错误,返回错误提示
                errInfo.message = StringUtils.getString(R.string.common_setting_fail)
                val be = BizException(errInfo)
                (EventBus.get(ExceptionEvent::class.java) as ExceptionEvent).onHttpException(
                    "",
                    true,
                    be
                )
            } else if (errInfo.code > 500) {
                errInfo.message = StringUtils.getString(R.string.common_setting_timeout)
                val be = BizException(errInfo)
                (EventBus.get(ExceptionEvent::class.java) as ExceptionEvent).onHttpException(
                    "",
                    true,
                    be
                )
            } else {
                (EventBus.get(ExceptionEvent::class.java) as ExceptionEvent).onHttpException(
                    "",
                    true, e
                )
            }
        } else {
            (EventBus.get(ExceptionEvent::class.java) as ExceptionEvent).onHttpException(
                "",
                true, e
            )
        }
    }
}
