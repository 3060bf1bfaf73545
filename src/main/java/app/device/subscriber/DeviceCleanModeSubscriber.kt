/*
 * Applies a clean-mode result to the clean settings screen. onStart shows loading, and onError
 * only hides it. onNext stores the returned CleanSettingEntity in the activity's DeviceSettings,
 * rebuilds the items and hides loading.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model2.CleanSettingEntity
import app.device.model2.DeviceSettings
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceSettingCleanPresenter
import com.oblenor.feature.device.view.activity.DeviceSettingCattaCleanActivity
import com.oblenor.lib.log.LogUtil

/**
 * 清理默认模式
 */
internal class DeviceCleanModeSubscriber(
    presenter: DeviceSettingCleanPresenter,
    repository: DeviceRepository
) : DefaultObserver<CleanSettingEntity>(repository) {
  val presenter = presenter

  override fun onNext(value: CleanSettingEntity) {
    super.onNext(value)
    var activity = presenter.view as DeviceSettingCattaCleanActivity
    LogUtil.d("updateClearMode:{}", value)
    (activity.info?.getSetting(DeviceSettings::class.java) as? DeviceSettings)?.cleanMode = value
    // If info is null or holds no DeviceSettings, the write above is skipped, but the list is
    // still rebuilt from the unchanged data.
    activity.reloadItems()
    activity.dismissLoading()
  }

  override fun onStart() {
    super.onStart()
    var activity = presenter.view as DeviceSettingCattaCleanActivity
    activity.showLoadingDialog()
  }

  override fun onError(e: Throwable) {
    super.onError(e)
    var activity = presenter.view as DeviceSettingCattaCleanActivity
    activity.dismissLoading()
  }
}
