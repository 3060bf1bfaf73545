/*
 * Shows a device's sleep (do-not-disturb) schedule as a list of setting rows and sends edits to
 * the device through the presenter. The device and its detail arrive through onDeviceDataReceive,
 * which must run before the window first shows for refreshItems to read real settings rather than
 * defaults. Row taps either flip one field or open a time or day dialog, and every write goes
 * through setCattaNotDisturb. That method checks the time window and hands a DeviceSchedule to the
 * presenter. When onProductLoaded delivers schedule info, it is stored into the looked-up
 * settings, the rows are rebuilt and any open dialog is dismissed.
 */
package com.oblenor.feature.device.view.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.ProductCallback
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.entity.SettingItem
import com.oblenor.common.event.DeviceDataReceiveEvent
import com.oblenor.feature.device.presenter.DeviceSettingCattaSleepPresenter
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.DateUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import app.device.controller.DeviceRepository
import device.dialog.RepeatDayDialog
import device.dialog.TimePickerDialog
import app.util.SettingLookup
import app.device.listener.DeviceSettingCattaSleepTimeListener
import app.device.model.Device
import app.device.model.DeviceDetail
import app.remind.RemindManager
import app.remind.RemindRepository
import app.device.model2.DeviceSchedule
import app.device.model2.DeviceSettings
import app.device.model2.ScheduleStatusInfo
import app.support.AppInfo
import app.support.CrashReporter
import app.support.DateUtil
import app.support.DividerUtil
import app.support.ToastHelper
import app.support.VersionComparator
import java.util.Calendar
import java.util.Date
import java.util.LinkedList

/**
 * 睡眠模式
 */
class DeviceSettingCattaSleepActivity : BaseCompatActivity(), ProductCallback, DeviceDataReceiveEvent {

    private var recyclerView: RecyclerView? = null
    /**
     * Latest device from onDeviceDataReceive; every write path passes its id and group id, so it
     * must be set before any tap that writes.
     */
    var curDevice: Device? = null
    /**
     * Replaced only when the received detail is a DeviceDetailEntity; both refreshItems and the
     * online check read it.
     */
    var deviceDetail: DeviceDetailEntity? = null
    private var presenter: DeviceSettingCattaSleepPresenter? = null

    companion object {
        const val DEFAULT_FLAG = 0
    }
    /**
     * Created on the first start or end row tap and reused afterwards, with its listener replaced
     * on each use.
     */
    private var startTimeDialog: TimePickerDialog? = null
    /**
     * Dismissed by onProductLoaded along with the other two dialogs.
     */
    @JvmField
    var endTimeDialog: TimePickerDialog? = null
    /**
     * Created on the first tap of the effective-days row, then refilled with the current days each
     * time it opens.
     */
    private var bootWeekDialog: RepeatDayDialog? = null

    /**
     * Rows the adapter shows; refreshItems clears and refills this same list in place.
     */
    val items: LinkedList<SettingItem> = LinkedList()

    override fun getTitleResId(): Int {
        return R.string.device_settings_sleep_title
    }

    /**
     * Rebuilds the rows from the current DeviceSettings; with no detail or a failed lookup, an
     * empty DeviceSettings leaves only the toggle row.
     */
    private fun refreshItems() {
        items.clear()
        val settingEntity = (deviceDetail?.let {
            SettingLookup.getComponentFromDetail("getSetting is {}", arrayOf<Any>(DeviceSettings::class.java), it, DeviceSettings::class.java)
        } as? DeviceSettings) ?: DeviceSettings()
        items.add(SettingItem(1).apply {
            title = StringUtils.getString(R.string.device_settings_sleep_auto)
            subTitle = StringUtils.getString(R.string.device_settings_sleep_content)
            // Value is the status as a string; a missing doNotDisturb or status yields "false".
            value = settingEntity.doNotDisturb?.status?.toString() ?: "false"
        })

        // While disabled, only the toggle row is listed.
        if (settingEntity.doNotDisturb?.status != true) {
            AppInfo.ensureApp()
        } else {
            // 开始时间
            items.add(SettingItem(1).apply {
                title = StringUtils.getString(R.string.device_settings_sleep_start)
                value = settingEntity.doNotDisturb?.getSchedule()?.getStartTime()
            })

            // 结束时间
            items.add(SettingItem(1).apply {
                title = StringUtils.getString(R.string.device_settings_sleep_end)
                value = settingEntity.doNotDisturb?.getSchedule()?.getEndTime()
            })


            // Untitled SettingItem(0) entries follow the time rows and the days row.
            items.add(SettingItem(0))

            // Rows depend on the device version: version "1.3.2" gets the days row but not the
            // lamp and buzzer rows, which need 1.3.4 or later.
            if (VersionComparator.compareVersion(deviceDetail?.statusInfo?.getVersion(), "1.3.0") >= 0) {
                // 生效日期
                items.add(SettingItem(1).apply {
                    title = StringUtils.getString(R.string.device_settings_sleep_boot)

                    value = StringUtils.getString(R.string.every_week)
                    val delim = StringUtils.getString(R.string.slight_pause)
                    val week = resources.getStringArray(R.array.week_day)
                    // Days are indexes into week_day. A list the same length as that array reads
                    // as every day, and a null list also reads as every day.
                    if (settingEntity.doNotDisturb?.getSchedule()?.days != null) {
                        if (settingEntity.doNotDisturb?.getSchedule()!!.days?.size == week.size) {
                            // 每天
                            value = StringUtils.getString(R.string.every_day)
                        } else {
                            // Names are appended to the every_week text: days [0,2] give
                            // every_week + week[0] + delim + week[2], while an empty list leaves
                            // every_week alone.
                            for (i in 0 until settingEntity.doNotDisturb?.getSchedule()!!.days!!.size) {
                                value += week[settingEntity.doNotDisturb?.getSchedule()!!.days!![i]]
                                if (i < settingEntity.doNotDisturb?.getSchedule()!!.days!!.size - 1) {
                                    value += delim
                                }
                            }
                        }
                    } else {
                        value = StringUtils.getString(R.string.every_day)
                    }
                })
                items.add(SettingItem(0))
            }

            if (VersionComparator.compareVersion(deviceDetail?.statusInfo?.getVersion(), "1.3.4") >= 0) {
                // 指示灯
                items.add(SettingItem(1).apply {
                    title = StringUtils.getString(R.string.device_settings_sleep_led)
                    subTitle = StringUtils.getString(R.string.device_settings_sleep_led_content)
                    // Safe call on a nullable Boolean means a missing schedule shows as the string
                    // "null" here and for the buzzer below.
                    value = settingEntity.doNotDisturb?.getSchedule()?.isPilotLamp.toString()
                })

                // 蜂鸣
                items.add(SettingItem(1).apply {
                    title = StringUtils.getString(R.string.device_settings_sleep_buzzer)
                    subTitle = StringUtils.getString(R.string.device_settings_sleep_buzzer_content)
                    value = settingEntity.doNotDisturb?.getSchedule()?.isBuzzer.toString()
                })
            }
        }

        // Whole-list refresh, since rows may be added or removed.
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    /**
     * The adapter takes the activity, and the presenter takes it as callback together with a
     * repository built from remind classes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_activity_setting_item)
        EventBus.register(this)
        recyclerView = findViewById(R.id.rv_list)
        recyclerView?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        DividerUtil.addDividerLine(recyclerView)

        recyclerView?.adapter = DeviceSettingCattaSleepActivityOnCreateClosure(this)
        presenter = DeviceSettingCattaSleepPresenter(
            this,
            DeviceRepository(RemindManager(), RemindRepository())
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the sticky DeviceDataReceiveEvent when the activity goes away.
        EventBus.removeSticky(DeviceDataReceiveEvent::class.java)
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        // First row build, using whatever deviceDetail has arrived by this point.
        refreshItems()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Two click kinds: the submit button carrying a day list in its id_data tag, and list rows
        // carrying a SettingItem in id_view_data.
        val isSubmit: Boolean = v?.id == R.id.btnSubmit
        if (isSubmit) {
            // A null detail counts as offline as well, so nothing is sent without a known online
            // device.
            if (deviceDetail?.statusInfo?.isOnline() != true) {
                AppInfo.ensureApp()
                ToastHelper.showLongToastRes(R.string.device_settings_disconnect)
                return
            }
            val data = v?.getTag(R.id.id_data)

            val settingEntity = (deviceDetail?.let {
                SettingLookup.getComponentFromDetail("getSetting is {}", arrayOf<Any>(DeviceSettings::class.java), it, DeviceSettings::class.java)
            } as? DeviceSettings) ?: DeviceSettings()
            // Submit keeps status, times, lamp and buzzer, and replaces only the days.
            if (data is List<*>) {
                setCattaNotDisturb(
                    curDevice!!.getId(),
                    curDevice!!.groupId.toLong(),
                    settingEntity.doNotDisturb!!.status,
                    settingEntity.doNotDisturb!!.getSchedule().getStartTime(),
                    settingEntity.doNotDisturb!!.getSchedule().getEndTime(),
                    settingEntity.doNotDisturb!!.getSchedule().isPilotLamp,
                    settingEntity.doNotDisturb!!.getSchedule().isBuzzer,
                    data as List<Int>
                )
            }

        } else {
            val data = v?.getTag(R.id.id_view_data)
            LogUtil.d("onClick data:{}", data)
            if (data is SettingItem) {
                val settingItem: SettingItem = data
                val title: String? = settingItem.getTitle()
                LogUtil.d("onClick title:{}", title)
                if (deviceDetail?.statusInfo?.isOnline() != true) {
                    AppInfo.ensureApp()
                    ToastHelper.showLongToastRes(R.string.device_settings_disconnect)
                    return
                }

                val settingEntity = (deviceDetail?.let {
                    SettingLookup.getComponentFromDetail("getSetting is {}", arrayOf<Any>(DeviceSettings::class.java), it, DeviceSettings::class.java)
                } as? DeviceSettings) ?: DeviceSettings()

                // Rows are matched by comparing titles with localized strings, so each title
                // resource must stay distinct.
                if (title == StringUtils.getString(R.string.device_settings_sleep_auto)) {
                    // Toggle sends the flipped status with all other fields unchanged; nothing is
                    // sent when the schedule's days are null.
                    if (curDevice != null && settingEntity.doNotDisturb != null) {
                        val notDisturb = settingEntity.doNotDisturb
                        notDisturb!!.getSchedule().days?.let {
                            setCattaNotDisturb(curDevice!!.getId(), curDevice!!.groupId.toLong(),
                                !notDisturb.status,
                                notDisturb.getSchedule().getStartTime(),
                                notDisturb.getSchedule().getEndTime(),
                                notDisturb.getSchedule().isPilotLamp,
                                notDisturb.getSchedule().isBuzzer, it)
                        }
                    }
                } else if (title == StringUtils.getString(R.string.device_settings_sleep_start)) {
                    // Start and end rows open the same picker, preset to the start time.
                    showTimePicker(
                        settingEntity.doNotDisturb?.getSchedule()?.getStartTime()!!,
                        settingEntity.doNotDisturb?.getSchedule()?.getEndTime()!!
                    )
                } else if (title == StringUtils.getString(R.string.device_settings_sleep_end)) {
                    showTimePicker(
                        settingEntity.doNotDisturb?.getSchedule()?.getStartTime()!!,
                        settingEntity.doNotDisturb?.getSchedule()?.getEndTime()!!
                    )
                } else if (title == StringUtils.getString(R.string.device_settings_sleep_boot)) {
                    if (bootWeekDialog == null) {
                        bootWeekDialog = RepeatDayDialog(this)
                    }
                    // The dialog is preloaded with the current days; its confirm goes to
                    // navClickListener.
                    bootWeekDialog?.checkedDays = settingEntity.doNotDisturb?.getSchedule()?.days
                    bootWeekDialog?.refreshSummary()
                    bootWeekDialog?.setConfirmListener(navClickListener)
                    bootWeekDialog?.show()
                } else if (title == StringUtils.getString(R.string.device_settings_sleep_led)) {
                    // Flips only the pilot lamp, with the same null checks as the toggle.
                    if (curDevice != null && settingEntity.doNotDisturb != null) {
                        val notDisturb = settingEntity.doNotDisturb
                        notDisturb!!.getSchedule().days?.let {
                            setCattaNotDisturb(curDevice!!.getId(), curDevice!!.groupId.toLong(),
                                notDisturb.status,
                                notDisturb.getSchedule().getStartTime(),
                                notDisturb.getSchedule().getEndTime(),
                                !notDisturb.getSchedule().isPilotLamp,
                                notDisturb.getSchedule().isBuzzer, it)
                        }
                    }
                } else if (title == StringUtils.getString(R.string.device_settings_sleep_buzzer)) {
                    // Flips only the buzzer, with the same null checks as the toggle.
                    if (curDevice != null && settingEntity.doNotDisturb != null) {
                        val notDisturb = settingEntity.doNotDisturb
                        notDisturb!!.getSchedule().days?.let {
                            setCattaNotDisturb(curDevice!!.getId(), curDevice!!.groupId.toLong(),
                                notDisturb.status,
                                notDisturb.getSchedule().getStartTime(),
                                notDisturb.getSchedule().getEndTime(),
                                notDisturb.getSchedule().isPilotLamp,
                                !notDisturb.getSchedule().isBuzzer, it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the new schedule on the settings object from the lookup. refreshItems looks it up
     * again, so the change shows only if the lookup returns this same object; without a detail it
     * lands on a throwaway default.
     */
    override fun onProductLoaded(entity: ScheduleStatusInfo) {
        val oldSetting = (deviceDetail?.let {
            SettingLookup.getComponentFromDetail("getSetting is {}", arrayOf<Any>(DeviceSettings::class.java), it, DeviceSettings::class.java)
        } as? DeviceSettings) ?: DeviceSettings()
        oldSetting.doNotDisturb = entity
        refreshItems()
        // All three dialogs close once the result arrives.
        startTimeDialog?.dismiss()
        endTimeDialog?.dismiss()
        bootWeekDialog?.dismiss()
    }

    override fun onDeviceDataReceive(device: Device, info: DeviceDetail) {
        LogUtil.d("device:{} info:{}", device, info)
        curDevice = device
        if (info is DeviceDetailEntity) {
            deviceDetail = info
        }
    }

    /**
     * The start and end strings worked out here are only logged. The picker is preset with
     * openTime, and its listener receives closeTime.
     */
    private fun showTimePicker(
        openTime: String,
        closeTime: String
    ) {
        val startCal: Calendar = Calendar.getInstance()
        startCal.setTimeInMillis(DateUtil.getAdjustedMillis())

        val endCal: Calendar = Calendar.getInstance()
        // Default end is now plus 20 hours, replaced below when closeTime splits into at least two
        // parts.
        endCal.setTimeInMillis(startCal.getTimeInMillis() + 20 * 60 * 60 * 1000) // 默认

        val closes: List<String> = closeTime.split(":")
        if (closes.size >= 2) {
            // Non-numeric parts make toInt throw.
            endCal.set(Calendar.HOUR_OF_DAY, closes[0].toInt())
            endCal.set(Calendar.MINUTE, closes[1].toInt())

            // Start is placed 20 hours before the end: a close time of "07:00" logs a start of
            // "11:00".
            startCal.timeInMillis = endCal.getTimeInMillis() - 20 * 60 * 60 * 1000
        }

        val start: String =
            DateUtils.format(Date(startCal.timeInMillis), DateUtils.dateFormat, "HH:mm")
        val end: String = DateUtils.format(Date(endCal.timeInMillis), DateUtils.dateFormat, "HH:mm")

        LogUtil.d("start :{}", start)
        LogUtil.d("end   :{}", end)

        if (startTimeDialog == null) {
            startTimeDialog = TimePickerDialog(this)
            startTimeDialog!!.setTitle(R.string.device_settings_disturb_start)
        }

        startTimeDialog?.selectListener = DeviceSettingCattaSleepTimeListener(this, closeTime)
        startTimeDialog?.parseTime(openTime)
        startTimeDialog?.show()
    }

    /**
     * Returns true only when a schedule was handed to the presenter. Empty times are reported and
     * return false, and a window out of range shows a toast and returns false.
     */
    fun setCattaNotDisturb(
        deviceId: Long,
        groupId: Long,
        isOpen: Boolean,
        openTime: String?,
        closeTime: String?,
        isLamp: Boolean,
        isBuzzer: Boolean,
        days: List<Int>
    ): Boolean {
        LogUtil.d("setCattaNotDisturb deviceId:{} status:{} startTime:{} endTime:{} pilotLamp:{} startDays:{}", deviceId, isOpen, openTime, closeTime, isLamp, days)

        if (StringUtils.isEmpty(openTime) || StringUtils.isEmpty(closeTime)) {
            CrashReporter.reportError("app_log_tag", "setCattaNotDisturb deviceId:%d status:%b startTime:%s endTime:%s pilotLamp:%s".format(deviceId, isOpen, openTime, closeTime, isLamp))
            return false
        }

        var success: Boolean = false
        // Times are expected as "H:mm"; a string without a colon makes get(1) throw.
        val startHour: Int = openTime!!.split(":").get(0).toInt()
        val startMinute: Int = openTime.split(":").get(1).toInt()

        val endHour: Int = closeTime!!.split(":").get(0).toInt()
        val endMinute: Int = closeTime.split(":").get(1).toInt()

        val startCal: Calendar = Calendar.getInstance()
        startCal.setTimeInMillis(DateUtil.getAdjustedMillis())
        startCal.set(Calendar.HOUR_OF_DAY, startHour)
        startCal.set(Calendar.MINUTE, startMinute)

        // End is built on the start's date and moved ahead one day if it comes out earlier. For
        // 22:00 to 07:00 the end lands 24 hours later, giving a 9-hour window.
        val endCal: Calendar = Calendar.getInstance()
        endCal.setTimeInMillis(startCal.getTimeInMillis())
        endCal.set(Calendar.HOUR_OF_DAY, endHour)
        endCal.set(Calendar.MINUTE, endMinute)
        if (endCal.timeInMillis < startCal.timeInMillis) {
            endCal.setTimeInMillis(endCal.getTimeInMillis() + 24 * 60 * 60 * 1000)
        }

        AppInfo.ensureApp()
        // 20 hours is 72,000,000 ms, which fits in an Int.
        val max = 20 * 60 * 60 * 1000

        // The window must be between 1 and 20 hours inclusive. 22:00 to 22:30 is rejected, and
        // equal start and end give 0 and are rejected too.
        if (
            endCal.timeInMillis - startCal.timeInMillis >= (1 * 60 * 60 * 1000)
            && endCal.getTimeInMillis() - startCal.getTimeInMillis() <= max
        ) {
            val setting = DeviceSchedule().apply {
                this.setEndTime(closeTime)
                this.setStartTime(openTime)
                this.days = days as LinkedList<Int>
                this.setBuzzer(isBuzzer)
                this.setPilotLamp(isLamp)
            }

            // The presenter is null before onCreate, in which case nothing is sent but true is
            // still returned.
            presenter?.setSchedule(deviceId, groupId, isOpen, setting)

            success = true;
        } else {
            ToastHelper.showLongToastRes(R.string.device_settings_disturb_message_min);
        }

        return success
    }

}
