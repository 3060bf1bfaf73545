package com.oblenor.feature.device.view.activity

import androidx.recyclerview.widget.RecyclerView
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.SettingItem
import com.oblenor.common.event.DeviceDataReceiveEvent
import com.oblenor.common.event.DeviceRemoveEvent
import com.oblenor.feature.device.presenter.DeviceSettingsPresenter
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import contract.DeviceSettingsView
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.model2.CardList
import app.device.model2.DeviceConfig
import app.device.model2.DeviceSchedule
import app.device.model2.DeviceState
import app.device.model2.DeviceStatus
import app.device.model2.StopDispenseSchedule
import device.dialog.TimePickerDialog
import java.util.Calendar
import java.util.LinkedList
import app.device.listener.DisturbTimeListener
import app.device.subscriber.DeviceSettingsSubscriber
import app.support.AppInfo
import app.support.DateUtil
import app.support.ToastHelper
import app.support.VersionComparator
import text.ActivityNameMatcher
import viewutil.ViewHelper

class DeviceSettingsActivity : BaseCompatActivity(), DeviceSettingsView, DeviceDataReceiveEvent {

    @JvmField
    val itemList = LinkedList<SettingItem>()

    @JvmField
    var recyclerView: RecyclerView? = null

    @JvmField
    var disturbEndDialog: TimePickerDialog? = null
    @JvmField
    var device: Device? = null
    @JvmField
    var deviceDetail: DeviceDetail? = null
    @JvmField
    var presenter: DeviceSettingsPresenter? = null

    fun buildInfoItems(deviceDetail: DeviceDetail) {
        LogUtil.d("info:{}", deviceDetail)
        // The list is rebuilt from scratch on each call, so the info group always comes first. The
        // builders for the later groups append to it without clearing.
        itemList.clear()
        itemList.add(SettingItem(0, R.string.device_settings_group_info, false))
        itemList.add(
            SettingItem(
                1,
                R.string.device_settings_name,
                device?.name
            )
        )
        val grup = SettingItem(
            1,
            R.string.device_settings_group,
            this.deviceDetail?.group?.name
        )
        grup.hasArrow = false
        itemList.add(grup)

        //添加使用说明入口
        if (deviceDetail is DeviceDetailEntity) {
            if (!StringUtils.isEmpty(this.deviceDetail?.introductionUri)) {
                itemList.add(
                    SettingItem(
                        1,
                        R.string.device_settings_instructions,
                        true
                    )
                )
            }
        }

        AppInfo.prepareApp()
        if (AppInfo.isSpecialEnvironment()) {
            val sncode = SettingItem(
                1,
                R.string.device_settings_sncode,
                false
            )
            sncode.value = if (this.deviceDetail?.statusInfo != null) this.deviceDetail?.statusInfo?.snCode else ""
            itemList.add(sncode)
        }
        // The update entry is shown only when the device is online, bound, and the group has admin
        // rights. Any null in that chain hides it.
        if (this.deviceDetail?.statusInfo?.isOnline == true && this.deviceDetail?.statusInfo?.isBound == true && this.deviceDetail?.group?.isAdmin == true) {
            val update = SettingItem(
                1,
                R.string.device_settings_update,
                true
            )
            update.value = StringUtils.getString(
                if (deviceDetail.isOtaBadge) R.string.device_settings_update_content_1 else R.string.device_settings_update_content_2,
                null
            )
            // A badge of 1 marks a pending OTA. The same flag also picks which update text is
            // shown.
            update.badge = if (deviceDetail.isOtaBadge) 1 else 0
            itemList.add(update)
        }
    }


    fun buildCatSpringItems(deviceDetail: DeviceDetailEntity, cardList: CardList) {
        LogUtil.d("info:{}", deviceDetail)
        AppInfo.prepareApp()
        val setting = ViewHelper.getComponentFromDetail("getSetting is {}", arrayOf<Any>(
            DeviceState::class.java
        ), deviceDetail, DeviceState::class.java) as? DeviceState
        val waterCycle = setting?.waterCycle
        // When there is no water cycle data, the whole settings group, including its header, is
        // left out.
        if (waterCycle == null) {
            AppInfo.prepareApp()
        } else {
            itemList.add(
                SettingItem(
                    0,
                    R.string.device_settings_setting,
                    false
                )
            )
            val legendValue: String
            // Mode 2 selects the continuous text, and every other value, including null, falls
            // back to the other text.
            legendValue = when (setting?.waterCycle?.mode) {
                2 -> getString(R.string.device_setting_water_cyle_coutinue)
                else -> getString(R.string.device_setting_water_cycle_water)
            }
            val waterCycleModel =
                SettingItem(1, R.string.device_settings_water_cycle_continue_model, legendValue)
            waterCycleModel.model = deviceDetail.model
            itemList.add(waterCycleModel)
        }

        var cleanModel = ""
        // An unknown or null clean mode is shown as manual, the same as mode 1.
        cleanModel = when (setting?.cleanMode?.mode) {
            1 -> getString(R.string.device_settings_catspring_clean_model_manaual)
            2 -> getString(R.string.device_settings_catspring_clean_model_auto)
            3 -> getString(R.string.device_settings_catspring_clean_model_period)
            else -> getString(R.string.device_settings_catspring_clean_model_manaual)
        }
        val cleanSetting = SettingItem(
            1,
            R.string.device_settings_catspring_item_clear_title,
            cleanModel
        )
        cleanSetting.model = deviceDetail.model
        itemList.add(cleanSetting)


        //////////////////////  MOUDLE2   ///////////////////////////////////////////
        //提示清洁周期 （周几 几点几分执行）
        itemList.add(
            SettingItem(
                0,
                R.string.device_settings_remind_clean,
                false
            )
        )
        itemList.add(buildRemindCleanItem(deviceDetail, cardList))
        //////////////////////  MOUDLE3 disturb  ///////////////////////////////////////////
        //标题
        itemList.add(
            SettingItem(
                0,
                R.string.device_settings_disturb_auto,
                false
            )
        )

        //免打扰，当前状态status是否打开
        val disturbAuto = SettingItem(
            4,
            R.string.device_settings_catspring_clean_bowl,
            R.string.device_settings_catspring_item_disturb_content
        )
        disturbAuto.model = deviceDetail.model
        var weekString = StringUtils.getString(R.string.every_week, null)
        val doNotDisturb = setting?.doNotDisturb
        if (doNotDisturb != null) {
            disturbAuto.value = doNotDisturb.status.toString()
        } else {
            disturbAuto.value = "false"
        }
        // The day list is built only while do-not-disturb is on. Otherwise the text stays at the
        // "every week" default.
        if (doNotDisturb != null && doNotDisturb.status) {
            val partString = StringUtils.getString(R.string.slight_pause, null)
            val weekList =
                resources.getStringArray(R.array.week_day)
            val list = doNotDisturb.schedule?.startDays
            // A day list that is the same size as week_day, or is null, reads as "every day". Any
            // other list joins the day names with the pause separator; each entry is used as an
            // index into week_day, so it has to be within that array's range.
            if (list != null && list.size != weekList.size) {
                for (i in list.indices) {
                    weekString += weekList[list[i]]
                    if (i < list.size - 1) {
                        weekString += partString
                    }
                }
            } else {
                weekString = StringUtils.getString(R.string.every_day, null)
            }
        }
        LogUtil.d("weekString30--:{} :{}", weekString)
        var start: String? = ""
        var end: String? = ""
        if (doNotDisturb != null) {
            // When do-not-disturb is present, schedule is read here without a null check.
            start = doNotDisturb.schedule.startTime
            end = doNotDisturb.schedule.endTime
        }
        setItemSchedule(disturbAuto, start, end, weekString, 31, false, true)
        itemList.add(disturbAuto)


        ////////////////////////////////////////////////
        //MODULE: up 2 : pilotLamp, buzzer, lock
        var newVersion = false
        val firmwareVersion = this.deviceDetail?.statusInfo?.version
        // Firmware at or above 2.5.3 sets newVersion, which is passed on to the pilot lamp and
        // buzzer items.
        if (VersionComparator.compareVersion(firmwareVersion, "2.5.3") >= 0) {
            newVersion = true
        }
        //指示灯
        val pilotLamp = setting?.pilotLamp

        if (pilotLamp != null) {
            addDispenseItem(
                pilotLamp.mode,
                deviceDetail.model,
                0x20,
                pilotLamp.formatStartTime,
                pilotLamp.formatEndTime,
                newVersion
            )
        }
        //提示音
        val buzzer = setting?.buzzer
        if (buzzer != null) {
            addDispenseItem(
                buzzer.status,
                deviceDetail.model,
                0x21,
                buzzer.startTime,
                buzzer.endTime,
                newVersion
            )
        }
        //锁
        val lockValue = setting?.lockStatus ?: false
        val lockItem =
            SettingItem(
                1,
                R.string.device_summary_setting_catta_lock,
                R.string.device_settings_catfeeder_dispense_lock_tips,
                lockValue.toString()
            )
        lockItem.model = deviceDetail.model
        itemList.add(lockItem)

        //最后一项的类型设为 2
        itemList[itemList.size - 1].itemType = 2

        //非管理员，则隐藏删除提示内容
        if (this.deviceDetail?.group?.isAdmin == true || AppInfo.isSpecialEnvironment()) {
            itemList.add(SettingItem(-1))
        }
        itemList.add(SettingItem(0))

        scrollToTarget()
    }

    fun buildWaterCycleItems(deviceDetail: DeviceDetailEntity, cardList: CardList) {
        LogUtil.d("info:{}", deviceDetail)
        AppInfo.prepareApp()
        val setting = ViewHelper.getComponentFromDetail("getSetting is {}", arrayOf<Any>(
            DeviceConfig::class.java
        ), deviceDetail, DeviceConfig::class.java) as? DeviceConfig
        val cycle = setting?.waterCycleMode
        if (cycle == null) {
            AppInfo.prepareApp()
        } else {
            itemList.add(
                SettingItem(
                    0,
                    R.string.device_settings_setting,
                    false
                )
            )
            val waterCycleModel = SettingItem(
                1,
                R.string.device_settings_water_cycle_model,
                true
            )
            waterCycleModel.model = deviceDetail.model
            // Cycle 1 is continuous and 2 is the second mode. Any other value is shown as the
            // long-time text.
            waterCycleModel.value = when (cycle) {
                1 -> getString(R.string.device_settings_water_cycle_model_continue)
                2 -> getString(R.string.device_settings_water_cycle_model_rection)
                else -> getString(R.string.device_settings_water_cycle_model_long_time)
            }
            itemList.add(waterCycleModel)
        }

        //////////////////////  MOUDLE2   ///////////////////////////////////////////
        //提示清洁周期 （周几 几点几分执行）
        itemList.add(
            SettingItem(
                0,
                R.string.device_settings_remind_clean,
                false
            )
        )
        itemList.add(buildRemindCleanItem(deviceDetail, cardList))
        //////////////////////  MOUDLE3 disturb  ///////////////////////////////////////////
        //标题
        itemList.add(
            SettingItem(
                0,
                R.string.device_settings_disturb_auto,
                false
            )
        )

        //指示灯
        val pilotLamp = setting?.pilotLamp
        if (pilotLamp != null) {
            addDispenseItem(
                pilotLamp.mode!!,
                deviceDetail.model,
                0x2a,
                pilotLamp.formatStartTime,
                pilotLamp.formatEndTime,
                true
            )
        }
        //提示音
        val buzzer = setting?.buzzer
        if (buzzer != null) {
            addDispenseItem(
                buzzer.status,
                deviceDetail.model,
                0x2b,
                buzzer.startTime,
                buzzer.endTime,
                true
            )
        }
        //锁
        val lockValue = setting?.lockStatus
        // A null lockStatus turns into the string "null" here, while the catspring builder falls
        // back to false.
        val lockItem =
            SettingItem(1, R.string.device_summary_setting_catta_lock, lockValue.toString())
        lockItem.subTitle =
            StringUtils.getString(R.string.device_settings_catfeeder_dispense_lock_tips, null)
        lockItem.model = deviceDetail.model
        itemList.add(lockItem)

        //最后一项的类型设为 2
        itemList[itemList.size - 1].itemType = 2

        //非管理员，则隐藏删除提示内容
        if (this.deviceDetail?.group?.isAdmin == true || AppInfo.isSpecialEnvironment()) {
            itemList.add(SettingItem(-1))
        }
        itemList.add(SettingItem(0))
        scrollToTarget()
    }

    override fun notifyDeviceRemoved(newDevice: Device?, newInfo: BaseEntity?) {
        LogUtil.d("newDevice:{} newInfo:{}", newDevice, newInfo)
        ToastHelper.showLongToastRes(R.string.device_settings_delete_success)
        // Going back is posted to the main handler, so the toast is queued first and the removal
        // event is sent before the activity closes.
        AppInfo.getMainHandler().post(Runnable { onCompatBackPressed() })

        EventBus.get(DeviceRemoveEvent::class.java).onDeviceRemove(newDevice, newInfo)
    }

    fun scheduleDisturb(deviceId: Long, groupId: Long, turnAuto: Boolean, start: String?, end: String?
        , legend: Boolean, timeing: Boolean, weekList: LinkedList<Int>): Boolean {
        // A missing start or end returns false before anything is parsed, so the split and index
        // lines below can assume both strings are present.
        if (StringUtils.isEmpty(start) || StringUtils.isEmpty(
                end
            )
        ) {
            return false
        }
        //开始Hour,Minute；结束Hour, Minute
        val partString = ActivityNameMatcher.split(start!!, arrayOf(":"))
        val startHour = partString[0].toInt()
        val startMinute = partString[1].toInt()
        val endPart = ActivityNameMatcher.split(end!!, arrayOf(":"))
        val endHour = endPart[0].toInt()
        val endMinute = endPart[1].toInt()


        //开始时间，从系统当前的天, 开始的最早时间数值
        val mCalendarStart = Calendar.getInstance()
        // The start uses today's date from DateUtil's adjusted clock with the hour and minute
        // replaced. Seconds and milliseconds are left as they are, and the end copies them from
        // the start, so they cancel out in the difference.
        mCalendarStart.setTimeInMillis(DateUtil.getAdjustedMillis())
        mCalendarStart[Calendar.HOUR_OF_DAY] =
            startHour
        mCalendarStart[Calendar.MINUTE] = startMinute
        //end
        val mCalendarEnd = Calendar.getInstance()
        // The end starts as a copy of the start, so both land on the same date before the rollover
        // check.
        mCalendarEnd.setTimeInMillis(mCalendarStart.getTimeInMillis())
        mCalendarEnd[Calendar.HOUR_OF_DAY] =
            endHour
        mCalendarEnd[Calendar.MINUTE] = endMinute
        // Spans that end earlier in the day than they start roll into the next day by adding
        // 86,400,000 ms; for example, 22:00 to 06:00 becomes an eight-hour span. Equal start and
        // end times stay zero, so the length check below turns them away.
        if (mCalendarEnd.getTimeInMillis() < mCalendarStart.getTimeInMillis()) {
            mCalendarEnd.setTimeInMillis(mCalendarEnd.getTimeInMillis() + 86400000L)
        }


        //暂停 1 - 24小时
        AppInfo.ensureApp()
        // The span must be from 1 to 24 hours, that is 3,600,000 to 86,400,000 ms, with both ends
        // allowed. For example, 22:00 to 22:30 is 1,800,000 ms, so the toast is shown and false is
        // returned with nothing sent.
        if (mCalendarEnd.getTimeInMillis() - mCalendarStart.getTimeInMillis() < 3600000L || mCalendarEnd.getTimeInMillis() - mCalendarStart.getTimeInMillis() > 86400000L) {
            ToastHelper.showLongToastRes(R.string.device_settings_disturb_message_min)
            return false
        }
        // The save path depends on the status text. Any value other than "u10", "u20" or "u30"
        // sends nothing but still returns true.
        when (deviceDetail?.getStatusText()) {
            "u10" -> {
                val schedule = DeviceSchedule()
                schedule.setPilotLamp(legend)
                schedule.setBuzzer(timeing)
                schedule.startDays = weekList
                schedule.endTime = end
                schedule.startTime = start
                presenter?.let {
                    it.repository.updateDeviceSchedule(deviceId, groupId, turnAuto, schedule)
                        .subscribe(DeviceSettingsSubscriber(it, it.repository))
                }
            }
            "u20" -> {
                val stopDispense =
                    deviceDetail?.let {
                        ViewHelper.getComponent("getSetting is {}", arrayOf<Any>(
                            DeviceStatus::class.java
                        ), it, DeviceStatus::class.java)
                    } as? DeviceStatus
                // Nothing is sent when device is null. The ids passed here come from device rather
                // than from the deviceId and groupId arguments.
                if (device != null) {
                    val stopDispenseSchedule =
                        stopDispense?.stopDispense ?: StopDispenseSchedule()
                    val schedule = StopDispenseSchedule()
                    schedule.enabled = stopDispenseSchedule.enabled
                    schedule.startHour = startHour
                    schedule.setStartMinute(startMinute)
                    schedule.setEndHour(endHour)
                    schedule.endMinute = endMinute
                    this.presenter?.updateEnabledSchedule(
                        device?.id!!,
                        device?.groupId!!, schedule
                    )
                }
            }
            "u30" -> {
                val scheduleCom =
                    (deviceDetail?.let {
                        ViewHelper.getComponent("getSetting is {}", arrayOf<Any>(
                            DeviceState::class.java
                        ), it, DeviceState::class.java)
                    } as? DeviceState)?.doNotDisturb?.schedule
                // The buzzer, pilot lamp and water cycle flags are carried over from the stored
                // do-not-disturb schedule and default to false when it is missing. The legend and
                // timeing arguments are not used on this path.
                val detailScheduleNew = DeviceSchedule()
                detailScheduleNew.isBuzzer = scheduleCom?.isBuzzer ?: false
                detailScheduleNew.isPilotLamp = scheduleCom?.isPilotLamp ?: false
                detailScheduleNew.isWaterCycle = scheduleCom?.isWaterCycle ?: false
                detailScheduleNew.startDays = weekList
                detailScheduleNew.startTime = start
                detailScheduleNew.endTime = end
                saveDeviceSchedule(deviceId, groupId, turnAuto, detailScheduleNew)
            }
        }
        return true
    }

    fun checkAdminPermission(): Boolean {
        // Only an explicit true counts as admin. A null detail or group is refused and shows a
        // toast.
        val adminPerm = deviceDetail?.group?.isAdmin == true
        if (!adminPerm) {
            ToastHelper.showLongToastRes(R.string.device_settings_no_admin)
            return false
        }
        return true
    }

    fun showDisturbDialog(id: Int, startTime: String?, endTime: String?) {
        // The dialog is created once and reused. Its listener and time are reset on each call, so
        // an earlier id or start time does not carry over.
        if (disturbEndDialog == null) {
            disturbEndDialog = TimePickerDialog(this)
            disturbEndDialog!!.setTitle(R.string.device_settings_disturb_end)
        }
        disturbEndDialog?.selectListener = DisturbTimeListener(startTime, this, id)
        disturbEndDialog?.parseTime(endTime)
        disturbEndDialog?.show()
    }


}
