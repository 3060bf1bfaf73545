/*
 * Loads the pilot lamp schedule for display. onStart shows loading, and onError hides it. onNext
 * copies the mode and the start and end hours and minutes into the DeviceSettings setting of the
 * activity's deviceDetail, then rebuilds the info and U10 item lists. Unlike
 * DeviceSettingsSaveSubscriber, it writes to DeviceSettings rather than DeviceStatus2 and hides
 * loading last.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model2.DeviceSettings
import app.device.model2.PilotLampSchedule
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceSettingsPresenter
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity
import com.oblenor.feature.device.view.activity.DeviceSettingsActivity

/**
 * 获取设置模式，展示给前端
 */
class DeviceSettingsSubscriber2(
    presenter: DeviceSettingsPresenter,
    repository: DeviceRepository
) : DefaultObserver<PilotLampSchedule>(repository) {
  val presenter = presenter

  override fun onNext(value: PilotLampSchedule) {
    super.onNext(value)
    var activity = presenter.settingsView as DeviceSettingsActivity
    (activity.deviceDetail?.getSetting(DeviceSettings::class.java) as? DeviceSettings)?.pilotLamp?.mode = value.mode
    (activity.deviceDetail?.getSetting(DeviceSettings::class.java) as? DeviceSettings)?.pilotLamp?.startHour = value.startHour
    (activity.deviceDetail?.getSetting(DeviceSettings::class.java) as? DeviceSettings)?.pilotLamp?.startMinute = value.startMinute
    (activity.deviceDetail?.getSetting(DeviceSettings::class.java) as? DeviceSettings)?.pilotLamp?.endHour = value.endHour
    (activity.deviceDetail?.getSetting(DeviceSettings::class.java) as? DeviceSettings)?.pilotLamp?.endMinute = value.endMinute
    // The copy above is skipped when deviceDetail is null or has no DeviceSettings. These casts
    // throw on a null deviceDetail, so dismissLoading below runs only if the rebuild succeeds.
    activity.buildInfoItems(activity.deviceDetail as DeviceDetailEntity)
    activity.buildU10Items(activity.deviceDetail as DeviceDetailEntity, activity.callback)
    activity.dismissLoading()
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
