/*
 * Saves a pilot lamp schedule from the settings screen. onStart shows loading, and onError hides
 * it. onNext hides loading, copies the returned PilotLampSchedule into the DeviceStatus2 setting
 * of the activity's deviceDetail, and rebuilds the info and U10 item lists. presenter.settingsView
 * must be a DeviceSettingsActivity.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model2.DeviceStatus2
import app.device.model2.PilotLampSchedule
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceSettingsPresenter
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity
import com.oblenor.feature.device.view.activity.DeviceSettingsActivity

/**
 * 更改设置
 */
class DeviceSettingsSaveSubscriber(
    presenter: DeviceSettingsPresenter,
    repository: DeviceRepository
) : DefaultObserver<PilotLampSchedule>(repository) {
  val presenter = presenter

  override fun onNext(value: PilotLampSchedule) {
    super.onNext(value)
    val activity = presenter.settingsView as DeviceSettingsActivity
    // Loading is hidden before the update, so the dialog closes even if a later step throws.
    activity.dismissLoading()
    (activity.deviceDetail?.getSetting(DeviceStatus2::class.java) as? DeviceStatus2)?.pilotLamp?.mode = value.mode
    (activity.deviceDetail?.getSetting(DeviceStatus2::class.java) as? DeviceStatus2)?.pilotLamp?.startHour = value.startHour
    (activity.deviceDetail?.getSetting(DeviceStatus2::class.java) as? DeviceStatus2)?.pilotLamp?.startMinute = value.startMinute
    (activity.deviceDetail?.getSetting(DeviceStatus2::class.java) as? DeviceStatus2)?.pilotLamp?.endHour = value.endHour
    (activity.deviceDetail?.getSetting(DeviceStatus2::class.java) as? DeviceStatus2)?.pilotLamp?.endMinute = value.endMinute
    // Each assignment above looks up the setting again and is skipped when deviceDetail is null or
    // holds no DeviceStatus2. These casts, however, throw on a null deviceDetail, so rebuilding
    // the lists needs a loaded detail.
    activity.buildInfoItems(activity.deviceDetail as DeviceDetailEntity)
    activity.buildU10Items(activity.deviceDetail as DeviceDetailEntity, activity.callback)
  }

  override fun onStart() {
    super.onStart()
    var activity = presenter.settingsView as DeviceSettingsActivity
    activity.showLoadingDialog()
  }

  override fun onError(e: Throwable) {
    super.onError(e)
    var activity = presenter.settingsView as DeviceSettingsActivity
    activity.dismissLoading()
  }
}
