/*
 * Saves a start/end time range picked in a TimePickerDialog to the device setting that settingType
 * selects. The start time is fixed when the listener is built, and the end time arrives in
 * onNameSelected. Both are split into hour and minute, and a range shorter than 60 minutes is
 * refused with a toast. Each settingType branch reads the current setting from
 * activity.deviceDetail, carries over the field the picker does not change (lamp mode, buzzer
 * status, enabled flag or water-cycle flag), and hands the new range to the presenter or the
 * activity.
 */
package app.device.listener

import com.oblenor.common.entity.DateTime
import com.oblenor.common.event.DeviceDataReceiveEvent
import com.oblenor.feature.device.view.activity.DeviceSettingsActivity
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R
import device.dialog.DeviceItemListener
import device.dialog.TimePickerDialog
import app.device.model2.DeviceConfig
import app.device.model2.DeviceSchedule
import app.device.model2.DeviceSettings
import app.device.model2.DeviceState
import app.device.model2.DeviceStatus
import app.device.model2.DeviceStatus2
import app.device.model2.PilotLampSchedule
import app.device.model2.StopDispenseSchedule
import app.device.model2.TimeSlot
import app.routes.DeviceRoutes
import app.support.AppInfo
import app.support.ToastHelper
import app.support.VersionComparator
import kotlin.math.abs

/**
 * startTime is an "H:mm"-style string captured at construction; settingType is matched against the
 * codes in onNameSelected's when block, and unmatched codes save nothing.
 */
class DisturbTimeListener(
    private val startTime: String,
    private val activity: DeviceSettingsActivity,
    private val settingType: Int
) : DeviceItemListener {
    /**
     * Does nothing; this listener only reacts to onNameSelected.
     */
    override fun onDeviceSelected(dialog: TimePickerDialog?, item: DateTime?) {
    }

    /**
     * Nothing happens, and the dialog stays open, unless the current device has both an id and a
     * groupId.
     */
    override fun onNameSelected(dialog: TimePickerDialog, endTime: String) {
        LogUtil.d("时间弹窗--startTime:{}----设置endtime：{}", startTime, endTime)
        if (activity.device?.id != null && activity.device?.groupId != null) {
            // Each time string must hold at least two colon-separated integers; otherwise
            // split/toInt throws before anything is saved.
            val startHour = startTime.split(":")[0].toInt()
            val startMinute = startTime.split(":")[1].toInt()
            val endHour = endTime.split(":")[0].toInt()
            val endMinute = endTime.split(":")[1].toInt()
            //起止时间间隔不能小于60分钟
            if (abs(startHour * 60 + startMinute - (endHour * 60 + endMinute)) < 60) {
                // Worked case: 22:00 to 22:30 gives |1320 - 1350| = 30 minutes, so it is refused.
                // The difference is taken on minutes of the day without wrapping, so 23:30 to
                // 00:10 gives |1410 - 10| = 1400 and passes.
                ToastHelper.showLongToastRes(R.string.device_settings_disturb_message_min)
                dialog.dismiss()
                return
            }
            //获取设置类的相关信息
            when (settingType) {
                // Code 11 reads DeviceState. Depending on the reported firmware version, it either
                // opens a separate screen or saves the do-not-disturb range directly.
                11 -> {
                    val rest = activity.deviceDetail?.getSetting<DeviceState>()
                    if (activity.device != null) {
                        val deviceSetting = activity.deviceDetail
                        if (deviceSetting != null) {
                            // A negative result from compareVersion against "1.3.5" takes the
                            // branch that posts the current device data and starts another screen
                            // instead of saving here.
                            if (VersionComparator.compareVersion(deviceSetting.statusInfo?.version, "1.3.5") < 0) {
                                AppInfo.prepareApp()

                                //发送数据以刷新下数据
                                val deviceDataReceiveEvent = EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                                deviceDataReceiveEvent.onDeviceDataReceive(activity.device!!, activity.deviceDetail!!)

                                DeviceRoutes.cattaSleepStation().start(activity)
                            } else if (activity.device != null && rest != null) {
                                val doNotDisturb = rest.doNotDisturb
                                if (doNotDisturb != null) {
                                    val days = doNotDisturb.getSchedule().days
                                    if (days != null) {
                                        // Times are sent with seconds: "22:00" has 2 parts and
                                        // becomes "22:00:00", while "22:00:00" is kept as is. Lamp
                                        // is on when mode == 1, and buzzer when status == 1. Days
                                        // are reused from the stored schedule; if doNotDisturb or
                                        // its days are null, nothing is sent.
                                        activity.scheduleDisturb(activity.device!!.id, activity.device!!.groupId,
                                            rest.doNotDisturb?.status == true,
                                            if (startTime.split(":").size <= 2) "$startTime:00" else startTime,
                                            if (endTime.split(":").size <= 2) "$endTime:00" else endTime,
                                            rest.pilotLamp?.mode == 1,
                                            rest.buzzer?.status == 1, days)
                                    }
                                }
                            }
                        }
                    }
                }
                // Code 12 saves the lamp schedule and code 13 the buzzer schedule, each keeping
                // the stored mode or status. Either falls back to 1 when the setting is missing.
                12, 13 -> {
                    val rest = activity.deviceDetail?.getSetting<DeviceState>()
                    val curDevice = activity.device
                    if (curDevice != null) {
                        if (settingType == 12) {
                            activity.presenter?.saveModeScheduleByGroup(curDevice.id, activity.device!!.groupId,
                                rest?.pilotLamp?.mode ?: 1, startHour, startMinute, endHour, endMinute)
                        } else {
                            activity.presenter?.saveStatusScheduleByGroup(curDevice.id, activity.device!!.groupId,
                                rest?.buzzer?.status ?: 1, startHour, startMinute, endHour, endMinute)
                        }
                    }
                }
                // Builds a new StopDispenseSchedule that keeps only the enabled flag of the stored
                // one, or of a default-constructed one when none is stored.
                21 -> {
                    val pilotS = activity.deviceDetail?.getSetting<DeviceStatus>()
                    if (activity.device != null) {
                        val stopDispense = pilotS?.stopDispense ?: StopDispenseSchedule()
                        val plan = StopDispenseSchedule()
                        plan.enabled = stopDispense.enabled
                        plan.startHour = startHour
                        plan.startMinute = startMinute
                        plan.endHour = endHour
                        plan.endMinute = endMinute
                        activity.presenter?.updateEnabledSchedule(activity.device?.id!!, activity.device?.groupId!!, plan)
                    }
                }
                // Code 22 rebuilds the pilot lamp schedule and keeps its mode; code 23 rebuilds
                // the buzzer TimeSlot and keeps its status. Missing settings fall back to
                // default-constructed objects.
                22, 23 -> {
                    val pilotS = activity.deviceDetail?.getSetting<DeviceStatus>()
                    val pilotLamp = pilotS?.pilotLamp ?: PilotLampSchedule()
                    if (activity.device != null) {
                        if (settingType == 22) {
                            val plan = PilotLampSchedule()
                            plan.mode = pilotLamp.mode
                            plan.startHour = startHour
                            plan.startMinute = startMinute
                            plan.endHour = endHour
                            plan.endMinute = endMinute
                            activity.presenter?.updateModeScheduleAlt(activity.device?.id!!, activity.device?.groupId!!, plan)
                        } else {
                            val buzzer = pilotS?.buzzer ?: TimeSlot()
                            val plan = TimeSlot()
                            plan.status = buzzer.status
                            plan.startHour = startHour
                            plan.startMinute = startMinute
                            plan.endHour = endHour
                            plan.endMinute = endMinute
                            activity.presenter?.updateStatusSchedule(activity.device?.id!!, activity.device?.groupId!!, plan)
                        }
                    }
                }
                // Code 31 reads DeviceSettings and sends the picked strings unchanged, without
                // appending seconds, together with the stored water-cycle flag and status. Nothing
                // is sent when doNotDisturb is null.
                31 -> {
                    val disturb = activity.deviceDetail?.getSetting<DeviceSettings>()
                    if (activity.device != null) {
                        val isStatus = disturb?.doNotDisturb?.status == true
                        val doNotDisturb = disturb?.doNotDisturb
                        if (doNotDisturb != null) {
                            val schedule = doNotDisturb.getSchedule()
                            val plan = DeviceSchedule()
                            plan.setWaterCycle(schedule.isWaterCycle)
                            plan.setEndTime(endTime)
                            plan.setStartTime(startTime)
                            activity.saveDeviceSchedule(activity.device!!.id, activity.device!!.groupId, isStatus, plan)
                        }
                    }
                }
                32, 33 -> {
                    val disturb = activity.deviceDetail?.getSetting<DeviceSettings>()
                    val curDevice = activity.device
                    if (curDevice != null) {
                        // Hours and minutes go out as plain decimal strings without padding, so
                        // 7:05 is sent as "7" and "5".
                        if (settingType == 32) {
                            // Type 32 sets the lamp schedule, type 33 the buzzer schedule.
                            activity.presenter?.updateModeScheduleText(curDevice.id, activity.device!!.groupId,
                                disturb?.pilotLamp?.mode ?: 1,
                                startHour.toString(), startMinute.toString(),
                                endHour.toString(), endMinute.toString())
                        } else {
                            activity.presenter?.updateStatusScheduleText(curDevice.id, activity.device!!.groupId,
                                disturb?.buzzer?.status ?: 1,
                                startHour.toString(), startMinute.toString(),
                                endHour.toString(), endMinute.toString())
                        }
                    }
                }
                // Same split as 42/43 (lamp versus buzzer) but using DeviceConfig, and here a
                // missing mode or status falls back to 0 rather than 1.
                42, 43 -> {
                    val pilot = activity.deviceDetail?.getSetting<DeviceConfig>()
                    val curDevice = activity.device
                    if (curDevice != null) {
                        if (settingType == 42) {
                            activity.presenter?.saveModeSchedule(curDevice.id, activity.device!!.groupId, pilot?.pilotLamp?.mode ?: 0,
                                startHour, startMinute, endHour, endMinute)
                        } else {
                            activity.presenter?.saveStatusSchedule(curDevice.id, activity.device!!.groupId, pilot?.buzzer?.status ?: 0,
                                startHour, startMinute, endHour, endMinute)
                        }
                    }
                }
                // Code 52 has no device null check of its own and relies on the id/groupId check
                // at the top. Its lamp mode falls back to 1.
                52 -> {
                    val pilotS = activity.deviceDetail?.getSetting<DeviceStatus>()
                    val plan = PilotLampSchedule()
                    plan.mode = pilotS?.pilotLamp?.mode ?: 1
                    plan.startHour = startHour
                    plan.startMinute = startMinute
                    plan.endHour = endHour
                    plan.endMinute = endMinute
                    activity.presenter?.updateModeSchedule(activity.device!!.id, activity.device!!.groupId, plan)
                }
                else -> {
                }
            }
            // Reached after every branch, including codes that match no case, so the picker always
            // closes once the id/groupId check and the 60-minute check have passed.
            dialog.dismiss()
        }
    }
}
