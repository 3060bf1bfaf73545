package com.oblenor.feature.device.view.activity

import androidx.recyclerview.widget.RecyclerView
import app.callback.LogListener
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.entity.SettingItem
import com.oblenor.common.event.DeviceDataReceiveEvent
import com.oblenor.common.router.device.U99RelationStation
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import java.util.LinkedList
import app.device.model.Device
import app.device.model.DeviceDetail
import app.routes.DeviceRoutes
import app.device.model2.CardList
import app.device.model2.DeviceSettings
import app.device.model2.DeviceStatus
import app.support.AppInfo
import app.support.VersionComparator

class DeviceSettingsActivity : BaseCompatActivity(), LogListener, DeviceDataReceiveEvent {

    private val itemList = LinkedList<SettingItem>()
    var recyclerView: RecyclerView? = null
    var curDevice: Device? = null
    var deviceDetail: DeviceDetail? = null

    /**
     * 跳转到具体的页面
     */
    fun onSettingItemClick2(item: SettingItem, info: DeviceDetailEntity) {
        LogUtil.d("title:{} device:{} info:{}", item.title, curDevice, info)
        when (item.title) {
            StringUtils.getString(R.string.device_settings_guide_step) -> {
                // Publishes the current device and detail before leaving the screen; this throws
                // if either is still null.
                EventBus.get(DeviceDataReceiveEvent::class.java).onDeviceDataReceive(curDevice!!, deviceDetail!!)
                val station = DeviceRoutes.guideStation()
                // The item value must hold an integer step, otherwise this throws.
                station.step = item.value!!.toInt()
                station.model = "u99"
                station.from = "com.oblenor.feature.device.view.activity.DeviceSettingsActivity"
                station.startAnimal(this)
            }
            StringUtils.getString(R.string.device_activity_relation_title) -> {
                val deviceId = curDevice?.id
                val groupId = curDevice?.groupId

                // Navigation happens only when the device has both an id and a group id; otherwise
                // the tap does nothing.
                if (deviceId != null && groupId != null) {
                    EventBus.get(DeviceDataReceiveEvent::class.java).onDeviceDataReceive(curDevice!!, deviceDetail!!)
                    val navigation = U99RelationStation()
                    // The target path is the first entry of the u31 relation paths.
                    navigation.navigate("Device", DeviceRoutes.u31RelationPaths[0], "com.oblenor.feature.device.view.activity.DeviceU99RelationActivity")
                    navigation.deviceId = curDevice!!.id
                    navigation.groupId = curDevice!!.groupId!!
                    navigation.startAnimal(this)
                }
            }
            StringUtils.getString(R.string.device_settings_u99_dispense_pilotLamp_title) -> {
                val deviceId = curDevice?.id
                val groupId = curDevice?.groupId

                if (deviceId != null && groupId != null) {
                    LogUtil.d("u99指示灯")
                }
            }
        }


    }

    /**
     * 填充喂食器的数据源
     */
    fun buildCatfeederItems(info: DeviceDetailEntity, cardList: CardList) {
        LogUtil.d("refreshCatfeeder is {}", info)
        AppInfo.ensureApp()
        itemList.add(SettingItem(0, R.string.device_settings_setting, false))
        // A missing status component becomes an empty DeviceStatus, so every field below falls
        // back to its default.
        val status = info.getComponentFromDetail(DeviceStatus::class.java) ?: DeviceStatus()
        val dispenseModeType = status.dispenseMode?.mode
        itemList.add(
            SettingItem(1,
                R.string.device_settings_catfeeder_item_dispense_title,
                if (dispenseModeType == 1) {
                    StringUtils.getString(R.string.device_settings_catfeeder_dispense_model_auto)
                } else if (dispenseModeType == 2) {
                    StringUtils.getString(R.string.device_settings_catfeeder_dispense_model_manual)
                } else {
                    StringUtils.getString(R.string.device_settings_catfeeder_dispense_model_period)
                }
            )
        )

        itemList.add(SettingItem(0, R.string.device_settings_remind_clean, false))
        itemList.add(buildRemindCleanItem(info, cardList))

        itemList.add(SettingItem(0, R.string.device_settings_disturb_status, false))
        // A missing stop-dispense setting counts as 1. The switch value is true only when this is
        // 2, so a missing setting shows as off.
        val stopDispenseModelType = status.stopDispense?.enabled ?: 1
        val start = status.stopDispense?.startHour ?: 0
        val end = status.stopDispense?.endHour ?: 0
        val startTime = status.stopDispense?.formatStartTime
        var endTime = status.stopDispense?.formatEndTime
        // A start hour after the end hour means the quiet period runs past midnight, so the end
        // time gets the next-day prefix. For example, start 22 and end 6 shows the end as next day
        // 06:00.
        if (start > end) {
            endTime = "${StringUtils.getString(R.string.device_settings_catfeeder_next_day)}$endTime"
        }
        val temp1 = SettingItem(4,
            R.string.device_settings_catfeeder_dispense_sleep_title,
            StringUtils.getString(R.string.device_settings_catfeeder_dispense_sleep_subtitle).format(startTime, endTime),
            "${stopDispenseModelType == 2}")
        temp1.model = info.model
        // The defaults 20：00 and 06：00 apply only to the schedule; the subtitle above uses the raw
        // times, which may be null.
        setItemSchedule(temp1,
            status.stopDispense?.formatStartTime ?: "20：00",
            status.stopDispense?.formatEndTime ?: "06：00",
            "",
            21)
        itemList.add(temp1)

        val temp6 = status.pilotLamp
        // Lamp and buzzer both default to mode 1 when missing; 22 and 23 tag the lamp and buzzer
        // items.
        addDispenseItem(temp6?.mode ?: 1,
            info.model,
            22,
            temp6?.formatStartTime,
            temp6?.formatEndTime)

        val temp7 = status.buzzer
        addDispenseItem(temp7?.status ?: 1,
            info.model,
            23,
            temp7?.startTime,
            temp7?.endTime)

        itemList.add(SettingItem(2,
            R.string.device_summary_setting_catta_lock,
            R.string.device_settings_catfeeder_dispense_lock_tips,
            "${status.lockStatus}").apply { model = info.model })

        // The type -1 item is added only for group admins or in the special environment.
        if (deviceDetail?.group?.isAdmin == true || AppInfo.isSpecialEnvironment()) {
            itemList.add(SettingItem(-1))
        }
        // A bare type 0 item closes the list; the list is then scrolled to its target.
        itemList.add(SettingItem(0))
        scrollToTarget()
    }

    /**
     * 填充u10猫砂盆的数据源
     */
    fun buildU10Items(info: DeviceDetailEntity, cardList: CardList) {
        // Hardware 2.0.0 or later changes which labels are shown for clean mode 1 and 2.
        val is2 = VersionComparator.compareVersion(deviceDetail?.statusInfo?.hardwareVer, "2.0.0") >= 0
        AppInfo.ensureApp()
        itemList.add(SettingItem(0, R.string.device_settings_setting, false))
        val settings = info.getComponentFromDetail(DeviceSettings::class.java)
        // Sand type is shown only from firmware 1.3.0 on and only when it is set; type 2 adds an
        // extra subtitle.
        if (VersionComparator.compareVersion(deviceDetail?.statusInfo?.version, "1.3.0") >= 0
            && settings?.sandType != null
        ) {
            val temp2 = SettingItem(1, R.string.device_settings_sand_type, settings?.sandType?.name)
            if (settings?.sandType?.type == 2) {
                temp2.subTitle = StringUtils.getString(R.string.device_settings_sand_content)
            }

            itemList.add(temp2)
        } else {
            AppInfo.ensureApp()
        }
        val temp8 = SettingItem(1, R.string.device_setting_clean_mode, true)
        temp8.model = "u10"
        // Any mode at or below 1, including 0 and negatives, ends here, so the later branch for
        // mode == 1 is never reached; it shows the manual title on hardware 2.0.0 or later.
        val content = if (settings?.cleanMode?.mode != null && settings?.cleanMode?.mode!! <= 1) {
            getString(if (is2) R.string.device_guide_clean_mode_manual_title else R.string.device_summary_catta_right_title)
        } else if (settings?.cleanMode?.mode == 1) {
            StringUtils.getString(if (is2) R.string.device_guide_clean_mode_manual_title else R.string.device_settings_clean_model_default)
        } else if (settings?.cleanMode?.mode == 2) {
            StringUtils.getString(if (is2) R.string.device_guide_clean_mode_normal_title else R.string.device_settings_clean_model_normal)
        } else if (settings?.cleanMode?.mode == 3) {
            StringUtils.getString(R.string.device_settings_clean_model_cycle)
        } else if (settings?.cleanMode?.mode == 4) {
            StringUtils.getString(R.string.device_settings_clean_model_stool)
        } else if (settings?.cleanMode?.mode == 5) {
            StringUtils.getString(R.string.device_guide_clean_mode_deep_title)
        } else {
            StringUtils.getString(R.string.device_settings_clean_model_normal)
        }
        temp8.value = content
        itemList.add(temp8)

        // Auto cover is offered only from firmware 1.3.5 on, and only on hardware below 2.0.0.
        if (VersionComparator.compareVersion(deviceDetail?.statusInfo?.version, "1.3.5") >= 0 &&
            VersionComparator.compareVersion(deviceDetail?.statusInfo?.hardwareVer, "2.0.0") < 0
        ) {
            val temp4 = SettingItem(1, R.string.device_settings_cover_auto, R.string.device_settings_cover_subtitle)
            temp4.model = "u10"
            temp4.value = settings?.isAutoCover?.toString() ?: "false"
            itemList.add(temp4)
        }
        if (VersionComparator.compareVersion(deviceDetail?.statusInfo?.version, "1.0.9") >= 0) {
            val temp3 = SettingItem(1,
                R.string.device_summary_setting_catta_deodorize,
                R.string.device_settings_deodorize_status_subtitle)
            temp3.model = "u10"
            temp3.value = settings?.deodorize?.isAutoMode?.toString() ?: "false"
            itemList.add(temp3)
        }

        itemList.add(SettingItem(0, R.string.device_settings_remind_clean, false))
        itemList.add(buildRemindCleanItem(info, cardList))

        itemList.add(SettingItem(0, R.string.device_settings_disturb_status, false))
        val temp5 = SettingItem(4,
            R.string.device_settings_clean_auto,
            R.string.device_settings_disturb_status_subtitle)
        temp5.model = "u10"
        // Before firmware 1.3.5 the do-not-disturb item takes item type 1 and gets no schedule.
        if (VersionComparator.compareVersion(deviceDetail?.statusInfo?.version, "1.3.5") >= 0) {
            temp5.value = settings?.doNotDisturb?.isStatus?.toString() ?: "false"
        } else {
            temp5.itemType = 1
        }
        if (VersionComparator.compareVersion(deviceDetail?.statusInfo?.version, "1.3.5") >= 0) {
            var value = StringUtils.getString(R.string.every_week)
            if (settings?.doNotDisturb?.isStatus == true) {
                val weekList = settings.doNotDisturb?.schedule?.startDays
                val connect = StringUtils.getString(R.string.slight_pause)
                val weekDays = resources.getStringArray(R.array.week_day)
                // A day list as long as the week-day array counts as every day; a null list also
                // falls to every day. Each index in the list is used directly into the week-day
                // array, so it must lie within that array's range.
                if (weekList != null && weekList.size != weekDays.size) {
                    for (i in weekList.indices) {
                        // Builds the label by appending day names joined by the pause separator.
                        // For days [0, 2] it gives the "every week" prefix, then day 0, the
                        // separator and day 2.
                        value += weekDays[weekList[i]]
                        if (i < weekList.size - 1) value += connect
                    }
                } else {
                    value = StringUtils.getString(R.string.every_day)
                }
            }
            setItemSchedule(temp5,
                settings?.doNotDisturb?.schedule?.startTime ?: "",
                settings?.doNotDisturb?.schedule?.endTime ?: "",
                value,
                11, isSubtitleBold = true)
        }
        itemList.add(temp5)

        if (VersionComparator.compareVersion(deviceDetail?.statusInfo?.version, "1.3.5") >= 0) {
            // Firmware 1.3.6 or later is passed on so the lamp and buzzer items can differ from
            // those on 1.3.5.
            val is2P = VersionComparator.compareVersion(deviceDetail?.statusInfo?.version, "1.3.6") >= 0
            // 再添加指示灯和蜂鸣器
            val temp6 = settings?.pilotLamp
            addDispenseItem(temp6?.mode ?: 1,
                "u10",
                12,
                settings?.pilotLamp?.formatStartTime,
                settings?.pilotLamp?.formatEndTime,
                is2P)

            val temp7 = settings?.buzzer
            addDispenseItem(temp7?.status ?: 1,
                "u10",
                13,
                settings?.buzzer?.startTime,
                settings?.buzzer?.endTime,
                is2P)
        }
        val temp9 = SettingItem(1,
            R.string.device_summary_setting_catta_lock,
            R.string.device_settings_lock_status_subtitle)
        temp9.model = "u10"
        temp9.value = settings?.isLockStatus?.toString() ?: "false"
        itemList.add(temp9)

        itemList.add(SettingItem(0, R.string.device_settings_group_info, false))

        itemList.add(SettingItem(1, R.string.device_settings_remind_title, R.string.device_settings_remind_content))
        itemList.add(SettingItem(1, R.string.device_settings_sand_remind_title, R.string.device_settings_sand_remind_content))


        if (settings?.isCanCalibrate == true) {
            itemList.add(SettingItem(0, R.string.device_settings_calibrate, false))
            itemList.add(SettingItem(1, R.string.device_settings_calibrate_manual, true))
        }
        // Marks whatever item was added last as type 2. This is the calibrate entry when
        // calibration is offered, otherwise the sand remind entry.
        itemList[itemList.size - 1].itemType = 2
        // The reboot item needs both the settings flag and firmware 1.2.4 or later.
        if (settings?.isRebootShow == true && VersionComparator.compareVersion(deviceDetail?.statusInfo?.version, "1.2.4") >= 0) {
            itemList.add(SettingItem(-2))
        } else {
            AppInfo.ensureApp()
        }

        if (deviceDetail?.group?.isAdmin == true || AppInfo.isSpecialEnvironment()) {
            itemList.add(SettingItem(-1))
        }
        itemList.add(SettingItem(0))
        scrollToTarget()
    }
}
