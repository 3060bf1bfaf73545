package com.oblenor.feature.device.view.activity

import android.view.View
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.model2.DeviceConfig
import app.device.model2.DeviceSettings
import app.device.model2.DeviceState
import app.device.model2.DeviceStatus
import app.device.model2.DeviceStatus2
import app.device.model2.PilotLampSchedule
import app.device.model2.StopDispenseSchedule
import app.device.model2.TimeSlot
import app.device.listener.DeviceSettingsRemoveListener
import app.callback.LogListener
import app.dialog.ConfirmDialog2
import app.routes.DeviceRoutes
import app.routes.RouteResolver
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.entity.SettingItem
import com.oblenor.common.event.DeviceDataReceiveEvent
import com.oblenor.common.router.device.UpgradeStation
import com.oblenor.feature.device.presenter.DeviceSettingsPresenter
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import com.oblenor.melvilia.R.id as SobotIdRes
import device.dialog.DeviceRebootDialog
import device.dialog.RepeatDayDialog
import devicemanage.DeviceUnbindHelper
import java.util.LinkedList

class DeviceSettingsActivity :
    BaseCompatActivity(),
    LogListener,
    DeviceDataReceiveEvent {

    var presenter: DeviceSettingsPresenter? = null

    // Dialog related
    var confirmDialog: ConfirmDialog2? = null

    // Handle click events for various UI elements
    override fun onClick(v: View?) {
        super.onClick(v)
        var action: Any? = v?.getTag(R.id.id_view_data)
        val vid = v?.id

        if (vid == R.id.btn_delete) {
            action = v?.getTag(R.id.id_view_data)
            // The delete button is shared. Its id_view_data tag holds a string resource id that
            // decides between delete and reboot. Any other tag does nothing.
            if (action == R.string.device_settings_delete_confirm) {
                LogUtil.d("delete")
                // The dialog is created once and reused, but content, confirm text and listener
                // are set again before every show.
                if (confirmDialog == null) {
                    confirmDialog = ConfirmDialog2(this)
                }
                confirmDialog?.setContentRes(R.string.device_settings_delete_confirm)
                confirmDialog?.setShowCancel()
                confirmDialog?.confirmText = getString(R.string.confirm)
                confirmDialog?.setListener(DeviceSettingsRemoveListener(this))
                confirmDialog?.show()
            } else if (action == R.string.device_settings_reboot) {
                LogUtil.d("reboot")
                // tryUnbind returning true means the unbind flow took over, so the click goes no
                // further.
                if (DeviceUnbindHelper.tryUnbind(deviceDetail)) return
                // The reboot dialog only opens when both id and groupId are known, because the
                // confirm path below uses both with "!!".
                if (device?.id != null && device?.groupId != null) {
                    if (rebootDialog == null) {
                        val dialog = DeviceRebootDialog(this)
                        rebootDialog = dialog
                        dialog.setConfirmListener(customClickListener)
                    }
                    rebootDialog?.show()
                }
            }
        } else if (vid == R.id.btn_reboot_confirm) {
            LogUtil.d("reboot")
            if (DeviceUnbindHelper.tryUnbind(deviceDetail)) return
            if (presenter != null) {
                // This relies on device and its groupId being non-null. The reboot dialog is only
                // offered when both are set.
                presenter?.rebootDevice(device!!.id, device!!.groupId!!)
            }
        } else if (vid == SobotIdRes.btnSubmit) {
            if (DeviceUnbindHelper.tryUnbind(deviceDetail)) return
            // The selected repeat days are attached to the submit button
            action = v?.getTag(R.id.id_data)
            if (action is List<*>) {
                // This branches on statusText, not on device.model. Values other than u30, u20 and
                // u10 (u11 included) send nothing here.
                when (deviceDetail?.statusText) {
                    "u30" -> {
                        val setting = deviceDetail?.getComponent(DeviceState::class.java)
                        scheduleDisturb(
                            device!!.id,
                            device!!.groupId!!,
                            setting?.doNotDisturb?.isStatus == true,
                            setting?.doNotDisturb?.schedule?.startTime,
                            setting?.doNotDisturb?.schedule?.endTime,
                            setting?.pilotLamp?.mode == 1,
                            setting?.buzzer?.status == 1,
                            action as LinkedList<*>
                        )
                    }
                    "u20" -> {
                        val setting = deviceDetail?.getComponent(DeviceSettings::class.java)
                        scheduleDisturb(
                            device!!.id,
                            device!!.groupId!!,
                            setting?.doNotDisturb?.isStatus == true,
                            setting?.doNotDisturb?.schedule?.startTime,
                            setting?.doNotDisturb?.schedule?.endTime,
                            setting?.pilotLamp?.mode == 1,
                            setting?.buzzer?.status == 1,
                            action as LinkedList<*>
                        )
                    }
                    "u10" -> {
                        val setting = deviceDetail?.getComponent(DeviceSettings::class.java)
                        // Device settings default to 00:00 to 23:59
                        val startTime = setting?.doNotDisturb?.schedule?.startTime ?: "00:00"
                        val endTime = setting?.doNotDisturb?.schedule?.endTime ?: "23:59"
                        scheduleDisturb(
                            device!!.id,
                            device!!.groupId!!,
                            setting?.doNotDisturb?.isStatus == true,
                            if (startTime.split(":").toTypedArray().size > 2) startTime else "$startTime:00",
                            if (endTime.split(":").toTypedArray().size > 2) endTime else "$endTime:00",
                            setting?.pilotLamp?.mode == 1,
                            setting?.buzzer?.status == 1,
                            action as LinkedList<*>
                        )
                    }
                }
            }
        } else if (vid == R.id.device_setting_item_period_ly) {
            if (DeviceUnbindHelper.tryUnbind(deviceDetail)) return
            val setting: Any? = getDeviceSetting()
            // One RepeatDayDialog is kept for the activity's lifetime. Its checked days are
            // reloaded from the current settings before each show.
            if (progressDialog == null) {
                progressDialog = RepeatDayDialog(this)
            }
            // Only DeviceSettings and DeviceState carry repeat days. For any other setting type
            // the dialog shows with its previous selection.
            if (setting is DeviceSettings && progressDialog != null) {
                progressDialog?.checkedDays = setting.doNotDisturb?.schedule?.days
                progressDialog?.refreshSummary()
            } else if (setting is DeviceState && progressDialog != null) {
                progressDialog?.checkedDays = setting.doNotDisturb?.schedule?.days
                progressDialog?.refreshSummary()
            }
            progressDialog?.setConfirmListener(customClickListener)
            progressDialog?.show()
        } else if (vid == R.id.device_setting_item_start_ly || vid == R.id.device_setting_item_end_ly) {
            // Open the time dialog for the tapped start or end time
            if (DeviceUnbindHelper.tryUnbind(deviceDetail)) return
            if (action is SettingItem) {
                // The same handler serves both rows. isEnd picks which dialog variant opens; both
                // get the full start and end pair.
                val isEnd = v?.id == R.id.device_setting_item_end_ly
                var startTime = "00:00"
                var endTime = "23:59"
                // This switch uses device.model, while the other dispatches use
                // deviceDetail.statusText. For an unknown model the defaults "00:00" to "23:59"
                // are used.
                when (device?.model) {
                    "u20" -> {
                        val status = deviceDetail?.getComponent(DeviceStatus::class.java)
                        val stopDispense = status?.stopDispense
                        val pilotLamp = status?.pilotLamp
                        val buzzer = status?.buzzer
                        when (action.settingMode) {
                            // U20-Sleep Schedule
                            21 -> {
                                // The sleep schedule defaults to 20:00 through 08:00 overnight
                                // when none is stored.
                                startTime = stopDispense?.formatStartTime() ?: "20:00"
                                endTime = stopDispense?.formatEndTime() ?: "08:00"
                            }
                            // U20-Indicator Lamp(device_settings_catfeeder_dispense_pilotLamp_title)
                            22 -> {
                                // With no lamp data the defaults are reversed, start "23:59" and
                                // end "00:00". The same holds for the buzzer and for u31.
                                startTime = pilotLamp?.formatStartTime() ?: "23:59"
                                endTime = pilotLamp?.formatEndTime() ?: "00:00"
                            }
                            // U20-Buzzer (device_settings_catfeeder_dispense_buzzer_title)
                            23 -> {
                                startTime = buzzer?.startTime ?: "23:59"
                                endTime = buzzer?.endTime ?: "00:00"
                            }
                        }
                    }
                    "u10" -> {
                        val settings = deviceDetail?.getComponent(DeviceSettings::class.java)
                        when (action.settingMode) {
                            // U10-Auto Clean (device_settings_clean_auto)
                            11 -> {
                                startTime = settings?.doNotDisturb?.schedule?.startTime ?: "00:00"
                                endTime = settings?.doNotDisturb?.schedule?.endTime ?: "23:59"
                            }
                            // U10 pilot lamp (device_settings_catfeeder_dispense_pilotLamp_title)
                            12 -> {
                                // A start of "00:00" or a missing value both give "00:00". Any
                                // other formatted start is kept.
                                startTime = if (settings?.pilotLamp?.formatStartTime() != "00:00") {
                                    settings?.pilotLamp?.formatStartTime() ?: "00:00"
                                } else {
                                    "00:00"
                                }
                                // Both "23:59" and "00:00" as an end time mean end of day, so
                                // either one is shown as "23:59". Any other stored end time is
                                // shown as it is.
                                endTime = if (settings?.pilotLamp?.formatEndTime() != "23:59" && settings?.pilotLamp?.formatEndTime() != "00:00") {
                                    settings?.pilotLamp?.formatEndTime() ?: "23:59"
                                } else {
                                    "23:59"
                                }
                            }
                            // U10 buzzer (device_settings_catfeeder_dispense_buzzer_title)
                            13 -> {
                                startTime = if (settings?.buzzer?.startTime != "00:00") {
                                    settings?.buzzer?.startTime ?: "00:00"
                                } else {
                                    "00:00"
                                }
                                endTime = if (settings?.buzzer?.endTime != "23:59" && settings?.buzzer?.endTime != "00:00") {
                                    settings?.buzzer?.endTime ?: "23:59"
                                } else {
                                    "23:59"
                                }
                            }
                        }
                    }
                    "u30" -> {
                        val setting = deviceDetail?.getComponent(DeviceState::class.java)
                        when (action.settingMode) {
                            // U30-indicator lamp(device_settings_disturb_status_led)
                            32 -> {
                                startTime = if (setting?.pilotLamp?.formatStartTime() != "00:00") {
                                    setting?.pilotLamp?.formatStartTime() ?: "00:00"
                                } else {
                                    "00:00"
                                }
                                endTime = if (setting?.pilotLamp?.formatEndTime() != "23:59" && setting?.pilotLamp?.formatEndTime() != "00:00") {
                                    setting?.pilotLamp?.formatEndTime() ?: "23:59"
                                } else {
                                    "23:59"
                                }
                            }
                            // U30-Buzzer(device_settings_sleep_buzzer):Buzzer
                            33 -> {
                                startTime = if (setting?.buzzer?.startTime != "00:00") {
                                    setting?.buzzer?.startTime ?: "00:00"
                                } else {
                                    "00:00"
                                }
                                endTime = if (setting?.buzzer?.endTime != "23:59" && setting?.buzzer?.endTime != "00:00") {
                                    setting?.buzzer?.endTime ?: "23:59"
                                } else {
                                    "23:59"
                                }
                            }
                        }
                    }
                    "u31" -> {
                        val config = deviceDetail?.getComponent(DeviceConfig::class.java)
                        when (action.settingMode) {
                            // U31-indicator lamp(device_settings_disturb_status_led)
                            42 -> {
                                startTime = config?.pilotLamp?.formatStartTime() ?: "23:59"
                                endTime = config?.pilotLamp?.formatEndTime() ?: "00:00"
                            }
                            // U31-Buzzer(device_settings_sleep_buzzer):Buzzer
                            43 -> {
                                startTime = config?.buzzer?.startTime ?: "23:59"
                                endTime = config?.buzzer?.endTime ?: "00:00"
                            }
                        }
                    }
                    "u99" -> {
                        val setting = deviceDetail?.getComponent(DeviceStatus2::class.java)
                        startTime = setting?.pilotLamp?.formatStartTime() ?: "00:00"
                        endTime = setting?.pilotLamp?.formatEndTime() ?: "23:59"
                    }
                }
                // Logs the resolved times before the dialog opens; "时间弹窗" labels the time dialog
                // entry.
                LogUtil.d("时间弹窗--starttime:{}endTime:{},isEnd:{}", startTime, endTime, isEnd)
                if (isEnd) {
                    showDisturbDialog(action.settingMode, startTime, endTime)
                } else {
                    showDisturbDialog2(action.settingMode, startTime, endTime)
                }
            }
        } else if (vid == R.id.device_setting_item_checkbox) {
            if (action is SettingItem) {
                if (DeviceUnbindHelper.tryUnbind(deviceDetail)) return
                when (device?.model) {
                    "u31" -> {
                        val config = deviceDetail?.getComponent(DeviceConfig::class.java)
                        // Rows are matched by their localized title text, so a row's title must
                        // equal this string resource exactly.
                        if (action.title == StringUtils.getString(R.string.device_settings_disturb_status_led)) {
                            if (device != null) {
                                presenter?.saveModeSchedule(
                                    device!!.id,
                                    device!!.groupId!!,
                                    if (config?.pilotLamp?.mode == 1) 2 else 1,
                                    config?.pilotLamp?.startHour ?: 0,
                                    config?.pilotLamp?.startMinute ?: 0,
                                    config?.pilotLamp?.endHour ?: 0,
                                    config?.pilotLamp?.endMinute ?: 0
                                )
                            }
                        } else if (action.title == StringUtils.getString(R.string.device_settings_sleep_buzzer)) {
                            if (device != null) {
                                presenter?.saveStatusSchedule(
                                    device!!.id,
                                    device!!.groupId!!,
                                    if (config?.buzzer?.status == 1) 2 else 1,
                                    config?.buzzer?.startHour ?: 0,
                                    config?.buzzer?.startMinute ?: 0,
                                    config?.buzzer?.endHour ?: 0,
                                    config?.buzzer?.endMinute ?: 0
                                )
                            }
                        }
                    }
                    "u30" -> {
                        // u30 reads DeviceState, while u10 and u20 read DeviceSettings and
                        // DeviceStatus.
                        val setting = deviceDetail?.getComponent(DeviceState::class.java)
                        // 清洁空碗
                        if (action.title == StringUtils.getString(R.string.device_settings_catspring_clean_bowl) ||
                            action.title == StringUtils.getString(R.string.device_settings_catspring_item_clear_title)
                        ) {
                            if (device != null) {
                                saveDeviceSchedule(
                                    device!!.id,
                                    device!!.groupId!!,
                                    setting?.doNotDisturb?.isStatus == true != true,
                                    setting?.doNotDisturb?.schedule ?: return
                                )
                            }
                        } else if (action.title == StringUtils.getString(R.string.device_settings_disturb_status_led)) {
                            if (device != null) {
                                // The u30 API takes hours and minutes as strings; a missing value
                                // is sent as "0".
                                presenter?.updateModeScheduleText(
                                    device!!.id,
                                    device!!.groupId!!,
                                    if (setting?.pilotLamp?.mode == 1) 2 else 1,
                                    (setting?.pilotLamp?.startHour ?: 0).toString(),
                                    (setting?.pilotLamp?.startMinute ?: 0).toString(),
                                    (setting?.pilotLamp?.endHour ?: 0).toString(),
                                    (setting?.pilotLamp?.endMinute ?: 0).toString()
                                )
                            }
                        } else if (action.title == StringUtils.getString(R.string.device_settings_sleep_buzzer)) {
                            if (device != null) {
                                presenter?.updateStatusScheduleText(
                                    device!!.id,
                                    device!!.groupId!!,
                                    if (setting?.buzzer?.status == 1) 2 else 1,
                                    (setting?.buzzer?.startHour ?: 0).toString(),
                                    (setting?.buzzer?.startMinute ?: 0).toString(),
                                    (setting?.buzzer?.endHour ?: 0).toString(),
                                    (setting?.buzzer?.endMinute ?: 0).toString()
                                )
                            }
                        }
                    }
                    "u10" -> {
                        val settings = deviceDetail?.getComponent(DeviceSettings::class.java)
                        // Auto clean switch
                        if (action.title == StringUtils.getString(R.string.device_settings_clean_auto)) {
                            if (device != null && deviceDetail != null) {
                                var startTime = settings?.doNotDisturb?.schedule?.startTime ?: "00:00"
                                var endTime = settings?.doNotDisturb?.schedule?.endTime ?: "23:59"
                                // Without stored repeat days the toggle is dropped and onClick
                                // returns at once.
                                val days = settings?.doNotDisturb?.schedule?.days ?: return
                                if (settings != null) {
                                    // Same padding as the submit path: "07:00" becomes "07:00:00",
                                    // so the device always gets three-part times.
                                    if (startTime.split(":").toTypedArray().size <= 2) {
                                        startTime = "$startTime:00"
                                    }
                                    if (endTime.split(":").toTypedArray().size <= 2) {
                                        endTime = "$endTime:00"
                                    }
                                    scheduleDisturb(
                                        device!!.id,
                                        device!!.groupId!!,
                                        settings.doNotDisturb?.isStatus != true,
                                        startTime,
                                        endTime,
                                        settings.pilotLamp?.mode == 1,
                                        settings.buzzer?.status == 1,
                                        days
                                    )
                                }
                            }
                        } else if (action.title == StringUtils.getString(R.string.device_settings_catfeeder_dispense_pilotLamp_title)) {
                            // Toggle pilot lamp mode
                            if (device != null) {
                                presenter?.saveModeScheduleByGroup(
                                    device!!.id,
                                    device!!.groupId!!,
                                    if (settings?.pilotLamp?.mode == 1) 2 else 1,
                                    settings?.pilotLamp?.startHour ?: 0,
                                    settings?.pilotLamp?.startMinute ?: 0,
                                    settings?.pilotLamp?.endHour ?: 0,
                                    settings?.pilotLamp?.endMinute ?: 0
                                )
                            }
                        } else if (action.title == StringUtils.getString(R.string.device_settings_catfeeder_dispense_buzzer_title)) {
                            // Toggle buzzer mode
                            if (device != null) {
                                presenter?.saveStatusScheduleByGroup(
                                    device!!.id,
                                    device!!.groupId!!,
                                    if (settings?.buzzer?.status == 1) 2 else 1,
                                    settings?.buzzer?.startHour ?: 0,
                                    settings?.buzzer?.startMinute ?: 0,
                                    settings?.buzzer?.endHour ?: 0,
                                    settings?.buzzer?.endMinute ?: 0
                                )
                            }
                        }
                    }
                    "u20" -> {
                        val setting = deviceDetail?.getComponent(DeviceStatus::class.java)
                        if (action.title == StringUtils.getString(R.string.device_settings_catfeeder_dispense_sleep_title)) {
                            if (device != null) {
                                // A missing schedule is replaced by a default instance. A fresh
                                // object is built so only the enable flag changes (1 becomes 2,
                                // anything else becomes 1) and the times are copied.
                                val stopDispense = setting?.stopDispense ?: StopDispenseSchedule()
                                val event = StopDispenseSchedule()
                                event.enable = if (stopDispense.enable == 1) 2 else 1
                                event.startHour = stopDispense.startHour
                                event.startMinute = stopDispense.startMinute
                                event.endHour = stopDispense.endHour
                                event.endMinute = stopDispense.endMinute
                                presenter?.updateEnabledSchedule(
                                    device!!.id,
                                    device!!.groupId!!,
                                    event
                                )
                            }
                        } else if (action.title == StringUtils.getString(R.string.device_settings_catfeeder_dispense_pilotLamp_title)) {
                            // Toggle pilot lamp
                            val pilotLamp = setting?.pilotLamp ?: PilotLampSchedule()
                            if (device != null) {
                                // A new PilotLampSchedule carries the flipped mode with the
                                // current times. The stored status object is never changed.
                                val event = PilotLampSchedule()
                                event.mode = if (pilotLamp.mode == 1) 2 else 1
                                event.startHour = pilotLamp.startHour
                                event.startMinute = pilotLamp.startMinute
                                event.endHour = pilotLamp.endHour
                                event.endMinute = pilotLamp.endMinute
                                presenter?.updateModeSchedule(
                                    device!!.id,
                                    device!!.groupId!!,
                                    event
                                )
                            }
                        } else if (action.title == StringUtils.getString(R.string.device_settings_catfeeder_dispense_buzzer_title)) {
                            // Toggle buzzer
                            if (device != null) {
                                val buzzer = setting?.buzzer ?: TimeSlot()
                                // Same pattern for the buzzer: status 1 becomes 2, anything else
                                // becomes 1, and the times are kept.
                                val event = TimeSlot()
                                event.status = if (buzzer.status == 1) 2 else 1
                                event.startHour = buzzer.startHour
                                event.startMinute = buzzer.startMinute
                                event.endHour = buzzer.endHour
                                event.endMinute = buzzer.endMinute
                                presenter?.updateStatusSchedule(
                                    device!!.id,
                                    device!!.groupId!!,
                                    event
                                )
                            }
                        }
                    }
                    "u99" -> {
                        val setting = deviceDetail?.getComponent(DeviceStatus2::class.java)
                        // Toggle pilot lamp
                        val pilotLamp = setting?.pilotLamp
                        // u99 has no device null check here, so device and groupId must already be
                        // set. Missing lamp times are sent as 0.
                        val sched = PilotLampSchedule()
                        sched.mode = if (pilotLamp?.mode == 1) 2 else 1
                        sched.startHour = pilotLamp?.startHour ?: 0
                        sched.startMinute = pilotLamp?.startMinute ?: 0
                        sched.endHour = pilotLamp?.endHour ?: 0
                        sched.endMinute = pilotLamp?.endMinute ?: 0
                        presenter?.updateModeScheduleAlt(
                            device!!.id,
                            device!!.groupId!!,
                            sched
                        )
                    }
                }
            }
        } else {
            action = v?.getTag(R.id.id_view_data)

            if (action is SettingItem) {
                LogUtil.d(
                    "title:{} device:{} info:{}",
                    action.title,
                    device,
                    deviceDetail
                )
                when (action.title) {
                    StringUtils.getString(R.string.device_settings_name) -> {
                        // Renaming is only offered to admins. This item and the instructions item
                        // return before the model-specific dispatch.
                        if (checkAdminPermission()) {
                            showDeviceNameDialog()
                        }
                        return
                    }
                    StringUtils.getString(R.string.device_settings_instructions) -> {
                        // Opens the device's introduction link; a null uri is passed to the
                        // resolver as it is.
                        RouteResolver.toStation(deviceDetail?.introductionUri).start(this)
                        return
                    }
                    StringUtils.getString(R.string.device_settings_update) -> {
                        // The upgrade item has no return, so after launching the upgrade it still
                        // falls through to the model dispatch below.
                        if (!DeviceUnbindHelper.tryUnbind(deviceDetail)) {
                            val upgradeStation = UpgradeStation()
                            upgradeStation.setPath(
                                "Device",
                                DeviceRoutes.upgradePaths[0],
                                "com.oblenor.feature.device.view.activity.DeviceUpgradeActivity"
                            )
                            // The upgrade route needs both ids; device and groupId must be
                            // non-null here.
                            upgradeStation.deviceId = device!!.id
                            upgradeStation.groupId = device!!.groupId!!
                            upgradeStation.setDeviceSettingsFrom()
                            upgradeStation.start(this)
                        }
                    }
                }
                // Model specific items
                if (DeviceUnbindHelper.tryUnbind(deviceDetail)) return
                // The cast requires deviceDetail to be a DeviceDetailEntity, otherwise it throws
                // ClassCastException. u10 and u11 share one handler.
                when (deviceDetail?.statusText) {
                    "u30" -> {
                        onSettingItemClick(action, deviceDetail as DeviceDetailEntity)
                    }
                    "u20" -> {
                        onItemClick(action, deviceDetail as DeviceDetailEntity)
                    }
                    "u31" -> {
                        handleBasicSettingClick(action, deviceDetail as DeviceDetailEntity)
                    }
                    "u99" -> {
                        onSettingItemClick2(action, deviceDetail as DeviceDetailEntity)
                    }
                    "u10", "u11" -> {
                        handleSettingItemClick(action, deviceDetail as DeviceDetailEntity)
                    }
                }
            }
        }
    }

    var rebootDialog: DeviceRebootDialog? = null

    var progressDialog: RepeatDayDialog? = null // 重复日期选择弹窗

    var device: Device? = null
    var deviceDetail: DeviceDetail? = null
}
