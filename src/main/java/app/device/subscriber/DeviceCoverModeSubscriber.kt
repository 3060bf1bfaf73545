/*
 * Applies an auto-cover result to the cover settings screen. onStart shows loading, and onError
 * only hides it. onNext copies the TimeRange's isStatus into setting.isAutoCover, rebuilds the
 * items and hides loading.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model2.TimeRange
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceSettingCoverPresenter
import com.oblenor.feature.device.view.activity.DeviceSettingCattaCoverActivity
import com.oblenor.lib.log.LogUtil

/**
 * 掩埋默认模式
 */
internal class DeviceCoverModeSubscriber(
    presenter: DeviceSettingCoverPresenter,
    repository: DeviceRepository
) : DefaultObserver<TimeRange>(repository) {
  val presenter = presenter

  override fun onNext(value: TimeRange) {
    super.onNext(value)
    val activity = presenter.view as DeviceSettingCattaCoverActivity
    LogUtil.d("updateBuryMode:{}", value)
    // Only the status flag of the TimeRange is kept. When setting is null the assignment is
    // skipped, but buildItems still runs.
    activity.setting?.isAutoCover = value.isStatus
    activity.buildItems()
    activity.dismissLoading()
  }

  override fun onStart() {
    super.onStart()
    var activity = presenter.view as DeviceSettingCattaCoverActivity
    activity.showLoadingDialog()
  }

  override fun onError(e: Throwable) {
    super.onError(e)
    var activity = presenter.view as DeviceSettingCattaCoverActivity
    activity.dismissLoading()
  }
}
