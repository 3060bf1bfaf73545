/*
 * Builds and runs a device settings screen. onDeviceDataReceive stores a Device and its
 * DeviceDetail. Each time the window gains focus, buildInfoItems clears itemList, and one model
 * builder, chosen by deviceDetail.statusText, appends the rest before scrollToTarget refreshes the
 * RecyclerView. Taps reach onClick, which reads the SettingItem tagged on the view and then opens
 * a dialog, sends a request through the presenter or its repository, or republishes the device
 * data on the EventBus and starts a Station. Callbacks such as updateName, onSettingUpdated and
 * updateSettingStatus patch the cached detail and rebuild the rows. Most handlers use !!, so
 * device and deviceDetail must be set before any tap.
 */
package com.oblenor.feature.device.view.activity

import app.api.paths.LockStatusParser
import app.callback.LogListener
import app.device.controller.ResponseMapper
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.model2.CardList
import app.device.model2.DeviceConfig
import app.device.model2.DeviceSettings
import app.device.model2.DeviceState
import app.device.model2.DeviceStatus
import app.device.model2.DeviceSwitchEntity
import app.device.subscriber.DeviceSettingsSwitchSubscriber
import app.device.subscriber.DeviceSettingsValueSubscriber
import app.dialog.ConfirmDialog2
import app.routes.DeviceRoutes
import app.support.AppInfo
import app.support.CrashReporter
import app.support.VersionComparator
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.SettingItem
import com.oblenor.common.entity.WeekTimeSetting
import com.oblenor.common.event.DeviceDataReceiveEvent
import com.oblenor.common.router.device.CatfeederDispenseStation
import com.oblenor.common.router.device.CatfeederNewDispenseStation
import com.oblenor.common.router.device.CatspringClearStation
import com.oblenor.common.router.device.SettingsStation
import com.oblenor.feature.device.presenter.DeviceSettingsPresenter
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.router.Station
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import viewutil.ViewHelper as ComponentHelper
import devicemanage.DeviceUnbindHelper
import device.dialog.DeviceRebootDialog
import device.dialog.EditTextDialog
import device.dialog.TimePickerDialog
import java.util.LinkedList
import network.HttpClient
import app.api.paths.LockStatusParser as CattaLockStatusParser
import app.api.paths.ConstantIntFunction as DeodorizeModeParser
import com.oblenor.common.router.device.CattaBoxCleanRemindStation
import com.oblenor.common.router.device.CattaSandCleanRemindStation
import com.oblenor.common.router.device.SandStation
import app.device.controller.DeviceDetailSaveAction
import app.device.controller.DeviceGroupCheckAction
import app.routes.WebRoutes
import app.device.subscriber.DeviceSettingsObserver5
import app.device.subscriber.DeviceSettingsObserver
import app.device.subscriber.DeodorizeModeSubscriber
import app.device.subscriber.DeviceSettingsSaveSubscriber2
import viewutil.ViewHelper
import java.net.MalformedURLException
import java.net.URL
import java.util.HashMap
import com.oblenor.common.router.device.U99RelationStation
import com.oblenor.common.event.DeviceRemoveEvent
import contract.DeviceSettingsView
import app.device.model2.DeviceSchedule
import app.device.model2.StopDispenseSchedule
import java.util.Calendar
import app.device.listener.DisturbTimeListener
import app.device.subscriber.DeviceSettingsSubscriber
import app.support.DateUtil
import app.support.ToastHelper
import text.ActivityNameMatcher
import android.content.Intent
import app.api.paths.ApplyFlagSetter
import com.oblenor.common.router.device.RemindSettingStation
import device.dialog.RepeatDayDialog
import app.device.listener.DeviceNameConfirmListener
import app.device.listener.DeviceSettingsNameWatcher
import app.device.listener.DeviceSettingsTimeListener
import manager.DeviceManager
import app.device.model2.ScheduleStatusInfo
import app.device.model2.WaterCycleSchedule
import support.TextHelper
import app.account.dialog.DialogDismissListener
import android.view.View
import app.device.model2.DeviceStatus2
import app.device.model2.PilotLampSchedule
import app.device.model2.TimeSlot
import app.device.listener.DeviceSettingsRemoveListener
import app.routes.RouteResolver
import com.oblenor.common.router.device.UpgradeStation
import com.oblenor.melvilia.R.id as SobotIdRes
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.device.controller.DeviceRepository
import app.remind.RemindManager
import app.remind.RemindRepository
import app.support.CacheManager

/**
 * The activity receives DeviceDataReceiveEvent through onDeviceDataReceive and also publishes that
 * same event itself before it starts most sub-screens. Other screens can therefore hand over a
 * device and its detail in the same way.
 */
class DeviceSettingsActivity : BaseCompatActivity(), LogListener, DeviceSettingsView, DeviceDataReceiveEvent {

    companion object {
        const val DEFAULT_FLAG = 0x00

        /**
         * Sends one time-window change through the presenter. enabled picks enableTimeSetting or
         * disableTimeSetting, and every other argument is passed on unchanged. Nothing happens
         * while the activity has no presenter.
         */
        @JvmStatic
        fun submitTimeSetting(
            activity: DeviceSettingsActivity,
            deviceId: Long,
            groupId: Long,
            itemType: Int,
            key: String,
            startTime: String,
            endTime: String,
            weekString: String,
            enabled: Boolean
        ) {
            if (enabled) {
                activity.presenter?.enableTimeSetting(deviceId, groupId, itemType, key, startTime, endTime, weekString)
            } else {
                activity.presenter?.disableTimeSetting(deviceId, groupId, itemType, key, startTime, endTime, weekString)
            }
        }
    }

    /**
     * Holds the RepeatDayDialog for the period row. It is created on the first tap of that row,
     * reused on later taps and dismissed in onSettingUpdated.
     */
    var progressDialog: RepeatDayDialog? = null
    var timePickerDialog: TimePickerDialog? = null
    /**
     * Passed as the card list to every row builder. buildRemindCleanItem treats null as having no
     * messages, which leaves the reminder row with no hint and no badge.
     */
    var callback: CardList? = null

    var recyclerView: RecyclerView? = null

    /**
     * Set only by onDeviceDataReceive in this class. Many click handlers read it with !!, so a tap
     * that arrives before device data throws.
     */
    @JvmField
    var device: Device? = null
    var deviceDetail: DeviceDetail? = null

    @JvmField
    var presenter: DeviceSettingsPresenter? = null

    /**
     * Created on the first delete tap and reused after that. Its content, cancel button, confirm
     * text and listener are set again before every show.
     */
    var confirmDialog: ConfirmDialog2? = null
    @JvmField
    var nameInputDialog: EditTextDialog? = null

    var rebootDialog: DeviceRebootDialog? = null

    /**
     * This field holds the start-time picker, created in showDisturbDialog2. disturbEndDialog
     * holds the end-time picker from showDisturbDialog. timeDialog is only dismissed in this
     * class.
     */
    var disturbDialog: TimePickerDialog? = null
    var disturbEndDialog: TimePickerDialog? = null
    var timeDialog: TimePickerDialog? = null
    /**
     * The rows of the screen. buildInfoItems clears the list and the model builders append to it.
     * scrollToTarget and updateListItem tell recyclerView's adapter after it changes.
     */
    val itemList: LinkedList<SettingItem> = LinkedList()

    @JvmField
    var remark = ""

    @JvmField
    val itemTypeA = 2;
    /**
     * Device name length limits: itemTypeA (2) is the minimum, itemTypeB (12) the maximum.
     */
    @JvmField
    val itemTypeB = itemTypeA * 6;

    /**
     * Taken from the launch intent's SettingsStation.from in onCreate, or "" when that is null.
     * The value "app_widget" changes goBack and the transition animation.
     */
    var fromSource = "";

    /**
     * Appends one type-4 row. Its value is "true" only when status is 1, so status 2 or 0 both
     * give "false". A null start or end time falls back to 20:00 or 08:00. itemType becomes the
     * row's settingMode, which onClick later reads to choose the times to preset and the toggle to
     * send. enabled controls only showTime; showWeek stays false because selected is not passed.
     */
    fun addDispenseItem(
        status: Int,
        key: String?,
        itemType: Int,
        startTime: String?,
        endTime: String?,
        enabled: Boolean = true
    ) {
        val item = SettingItem(4)
        item.endItem = false
        // These item types use the pilot lamp title, all others the buzzer title
        if (itemType != 12 && itemType != 22 && itemType != 32 && itemType != 42 && itemType != 52) {
            item.title = StringUtils.getString(R.string.device_settings_catfeeder_dispense_buzzer_title, null)
        } else {
            item.title = StringUtils.getString(R.string.device_settings_catfeeder_dispense_pilotLamp_title, null)
        }
        item.model = key
        item.settingMode = itemType
        // Example: pilot lamp mode 1 gives "true"; mode 2 gives "false".
        item.value = (status == 1).toString()
        applyTimeSetting(item, startTime ?: "20:00", endTime ?: "08:00", "", itemType, enabled)
        itemList.add(item)
    }

    /**
     * Attaches a new WeekTimeSetting to the item, so any earlier start, end or week text on it is
     * replaced, not merged. settingMode is written again here, which overwrites an earlier
     * assignment with itemType. showTime follows enabled and showWeek follows selected. In this
     * class only the do-not-disturb rows (settingMode 11 and 31) pass selected = true, and for
     * them weekString holds the repeat-day text.
     */
    fun applyTimeSetting(
        item: SettingItem,
        startTime: String,
        endTime: String,
        weekString: String = "",
        itemType: Int,
        enabled: Boolean = true,
        selected: Boolean = false
    ) {
        LogUtil.d("weekString--:{}", weekString)
        item.timeInfo = WeekTimeSetting()
        item.settingMode = itemType
        item.timeInfo.startTime = startTime
        item.timeInfo.endTime = endTime
        item.timeInfo.periodWeek = weekString
        item.timeInfo.showTime = enabled
        item.timeInfo.showWeek = selected
    }

    /**
     * Returns the clean-reminder row: type 1 with an arrow. The hint becomes the
     * device_remind_warm text only when the card list has an entry with a non-empty redDotId and
     * the stored deviceDetail reports the device as bound. The badge is 1 only when
     * hasMaintainChanged is true for this group and device and the device is bound. The bound
     * checks read this.deviceDetail, while groupId and deviceId come from the argument.
     */
    fun buildRemindCleanItem(deviceDetail: DeviceDetailEntity, isInboundMessages: CardList?): SettingItem {
        var hint   = ""
        // list?.any {...} == true treats a null list the same as a list with no marked entry.
        if (isInboundMessages != null && isInboundMessages.list?.any { !StringUtils.isEmpty(it.redDotId) }   == true) {
            hint = StringUtils.getString(R.string.device_remind_warm, null);
            if (this.deviceDetail?.statusInfo?.isBound != true) {
                hint = ""
            }
        }
        var hasMaintainChanged = false;
        if(isInboundMessages!=null){
            hasMaintainChanged = DeviceUnbindHelper.hasMaintainChanged(
                isInboundMessages.list, deviceDetail.groupId, deviceDetail.deviceId
            );
        }
        val item = SettingItem(1, R.string.device_settings_remind_clean, hint)
        item.hasArrow = true
        if (hasMaintainChanged && this.deviceDetail?.statusInfo?.isBound == true) {
            item.badge = 1
        }

        return item
    }

    /**
     * Looks up the settings component of deviceDetail by device.model: DeviceSettings for u10 and
     * any unlisted model, DeviceStatus for u20, DeviceState for u30 and DeviceConfig for u31.
     * Because of the safe casts, the result is null when deviceDetail is null or the lookup
     * returns another class. Only the period-row click uses it, and that code acts only on
     * DeviceSettings and DeviceState.
     */
    fun getDeviceSetting(): BaseEntity? {
        return when (device?.model) {
            "u10" -> deviceDetail?.let {
                ComponentHelper.getComponent(
                    "getSetting is {}",
                    arrayOf<Any>(DeviceSettings::class.java),
                    it,
                    DeviceSettings::class.java
                ) as? DeviceSettings
            }

            "u20" -> deviceDetail?.let {
                ComponentHelper.getComponent(
                    "getSetting is {}",
                    arrayOf<Any>(DeviceStatus::class.java),
                    it,
                    DeviceStatus::class.java
                ) as? DeviceStatus
            }

            "u30" -> deviceDetail?.let {
                ComponentHelper.getComponent(
                    "getSetting is {}",
                    arrayOf<Any>(DeviceState::class.java),
                    it,
                    DeviceState::class.java
                ) as? DeviceState
            }

            "u31" -> deviceDetail?.let {
                ComponentHelper.getComponent(
                    "getSetting is {}",
                    arrayOf<Any>(DeviceConfig::class.java),
                    it,
                    DeviceConfig::class.java
                ) as? DeviceConfig
            }

            else -> deviceDetail?.let {
                ComponentHelper.getComponent(
                    "getSetting is {}",
                    arrayOf<Any>(DeviceSettings::class.java),
                    it,
                    DeviceSettings::class.java
                ) as? DeviceSettings
            }
        }
    }

    /**
     * Refreshes every row. Then, while windowShowedCount is below 2, it scrolls to the row whose
     * title equals the title in the launch intent's SettingsStation. windowShowedCount is read
     * here but not set in this class. Nothing happens without a recyclerView. With an empty title
     * only the refresh runs.
     */
    fun scrollToTarget() {
        val recyclerView = recyclerView ?: return
        recyclerView.adapter?.notifyDataSetChanged()

        // Scroll to a certain position according to the parameters

        var count = windowShowedCount;
        if (count < 2) {
            val settingsStation = SettingsStation()
            settingsStation.parseIntent(this.intent)
            val title = settingsStation.title
            if(StringUtils.isEmpty(title)) {
                return;
            }
            val itemCount = itemList.size
            for (position in 0 until itemCount) {
                if (position >= itemList.size) {
                    continue
                }
                val item = itemList[position]
                // scrollToPosition is called for every matching position in order, so with
                // duplicate titles the last match is the final request.
                if (item.title == title) {
                    recyclerView.scrollToPosition(position)
                }
            }
        }
    }

    /**
     * Handles taps for statusText u20 and is called from onClick after its unbind check. Rows are
     * told apart by comparing the tapped title with localized string resources, so the titles the
     * builders put on the rows must match these lookups. With the DeviceStatus fallback, a missing
     * component still gives a lockStatus, read from a new object.
     */
    fun onItemClick(settingItem: SettingItem, deviceInfo: DeviceDetailEntity) {
        LogUtil.d("title:{} device:{} info:{}", settingItem.title, device, deviceInfo)

        val customData =
            ComponentHelper.getComponentFromDetail(
                "getSetting is {}",
                arrayOf<Any>(DeviceStatus::class.java),
                deviceInfo,
                DeviceStatus::class.java
            ) as? DeviceStatus
                ?: DeviceStatus()
        when (settingItem.title) {
            StringUtils.getString(R.string.device_settings_remind_clean, null) -> {
                openRemindSetting(settingItem.itemType)
            }

            StringUtils.getString(R.string.device_settings_guide_step, null) -> {
                // The device and detail are published before the guide screen starts. Both !!
                // throw if either is still null.
                EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                    .onDeviceDataReceive(device!!, deviceDetail!!)
                val homeActivityStation = DeviceRoutes.guideStation()
                // The row value must be a decimal integer; otherwise toInt throws
                // NumberFormatException.
                homeActivityStation.step = settingItem.value.toInt()
                homeActivityStation.model = "u20"
                homeActivityStation.from = this.javaClass.name
                homeActivityStation.start(this)
            }

            StringUtils.getString(R.string.device_settings_catfeeder_item_dispense_title, null) -> {
                EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java).onDeviceDataReceive(device!!, deviceDetail!!)
                val version = deviceInfo.statusInfo?.version
                if (VersionComparator.compareVersion(version, "1.1.5") >= 0) {
                    // 版本大于等于1.1.5走新的投食逻辑
                    val station: Station = CatfeederNewDispenseStation()
                    station.setRoute("Device", DeviceRoutes.catfeederNewDispensePaths[0], "com.oblenor.feature.device.view.activity.DeviceSettingNewCatfeederDispenseActivity")
                    station.start(this)
                } else {
                    val station: Station = CatfeederDispenseStation()
                    station.setRoute("Device", DeviceRoutes.catfeederDispensePaths[0], "com.oblenor.feature.device.view.activity.DeviceSettingCatfeederDispenseActivity")
                    station.start(this)
                }
            }
            StringUtils.getString(R.string.device_summary_setting_catta_lock, null) -> {
                // When tryUnbind returns true, the lock toggle stops here and no request is sent.
                val isUnbind = DeviceUnbindHelper.tryUnbind(deviceInfo,);
                if(isUnbind){
                    return
                }
                device?.let { nonNullDevice ->
                    presenter?.let {
                        val deviceId = nonNullDevice.id
                        // groupId!! throws when the device has no group id, even though device
                        // itself was null-checked.
                        val groupId = nonNullDevice.groupId!!
                        // The request carries the opposite of the current flag: a current false
                        // sends true, and a current true sends false.
                        val lockStatus = !customData.lockStatus
                        val repository = it.repository
                        val api = repository.remoteDatasource.notifyStore
                        val params = HashMap<String, Any>(3)
                        params["deviceId"] = deviceId
                        params["groupId"] = groupId
                        params["lockStatus"] = lockStatus

                        // This u20 lock request goes to notifyStore.lockPath and is parsed as
                        // DeviceSwitchEntity for DeviceSettingsValueSubscriber. The u30, u31 and
                        // u10 lock toggles each use a different store path and subscriber.
                        HttpClient.getInstance().request(
                            api.buildUrl(api.lockPath),
                            params,
                            DeviceSwitchEntity::class.java, false, true
                        )
                            .subscribe(DeviceSettingsValueSubscriber(it, repository))
                    }
                }
            }
        }
    }

    /**
     * 设置点击回调
     */
    fun onSettingItemClick(settingItem: SettingItem, deviceInfo: DeviceDetailEntity) {
        // Handles taps for statusText u30. customData is null when the detail holds no
        // DeviceState; the lock toggle then takes the current state as false and requests true.
        LogUtil.d("title:{} device:{} info:{}", settingItem.title, device, deviceInfo)

        val customData =
            ComponentHelper.getComponentFromDetail(
                "getSetting is {}",
                arrayOf<Any>(DeviceState::class.java),
                deviceInfo,
                DeviceState::class.java
            ) as? DeviceState
        when (settingItem.title) {
            StringUtils.getString(R.string.device_settings_remind_clean, null) -> {
                openRemindSetting(settingItem.itemType)
            }

            StringUtils.getString(R.string.device_summary_setting_catta_lock, null) -> {
                val isUnbind = DeviceUnbindHelper.tryUnbind(deviceInfo,);
                if(isUnbind){
                    return
                }
                device?.let { nonNullDevice ->
                    presenter?.let {
                        val deviceId = nonNullDevice.id
                        val groupId = nonNullDevice.groupId!!
                        val lockStatus = !(customData?.lockStatus ?: false)
                        val repository = it.repository
                        val api = repository.remoteDatasource.deviceStore
                        val params = HashMap<String, Any>(3)
                        params["deviceId"] = deviceId
                        params["groupId"] = groupId
                        params["lockStatus"] = lockStatus

                        // The raw String response goes through ResponseMapper with 5 and a
                        // LockStatusParser that holds the requested state. The result then reaches
                        // DeviceSettingsSwitchSubscriber with the presenter and repository.
                        HttpClient.getInstance().request(
                            api.buildUrl(api.springLockPath),
                            params,
                            String::class.java, false, true
                        )
                            .map(
                                ResponseMapper(
                                    5,
                                    LockStatusParser(lockStatus)
                                )
                            )
                            .subscribe(DeviceSettingsSwitchSubscriber(it, repository))
                    }
                }
            }

            StringUtils.getString(R.string.device_settings_catspring_item_clear_title, null) -> {
                // The clear screen opens after the device data is published just above. !! throws
                // when device or deviceDetail is null.
                EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java).onDeviceDataReceive(device!!, deviceDetail!!)

                val station: Station = CatspringClearStation()
                station.setRoute("Device", DeviceRoutes.catspringCleanPaths[0], "com.oblenor.feature.device.view.activity.DeviceSettingCatspringClearActivity")
                station.start(this)
            }

            StringUtils.getString(R.string.device_settings_guide_step, null) -> {
                EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                    .onDeviceDataReceive(device!!, deviceDetail!!)

                val homeActivityStation = DeviceRoutes.guideStation()
                homeActivityStation.step = settingItem.value.toInt()
                homeActivityStation.model = "u30"
                homeActivityStation.from = this.javaClass.name
                homeActivityStation.start(this)
            }

            StringUtils.getString(R.string.device_settings_water_cycle_continue_model, null) -> {
                // The diagnostic report goes out only in beta builds or the special environment.
                // Null device fields are written as empty text and zero ids, so the format never
                // receives null.
                if (AppInfo.isBetaVersion() || AppInfo.isSpecialEnvironment()) {
                    CrashReporter.reportError(
                        "device_register_tag",
                        String.format(
                            "device:%s info:%s %d:%d",
                            device?.toString() ?: "",
                            deviceDetail?.toString() ?: "",
                            device?.id ?: 0L,
                            device?.groupId ?: 0L
                        )
                    )
                }
                device?.let {
                    // return@let leaves only the let block. With no group id, the device data is
                    // not published and the cycle screen does not open.
                    if (it.groupId == null) {
                        return@let
                    }

                    EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java).onDeviceDataReceive(device!!, deviceDetail!!)

                    DeviceRoutes.catspringCycleStation().start(this)
                }
            }
        }
    }

    /**
     * u31基础设置项点击
     */
    fun handleBasicSettingClick(item: SettingItem, info: DeviceDetailEntity) {
        // Handles taps for statusText u31 with an if-else chain on the title. deviceConfig is null
        // when the detail holds no DeviceConfig, and the lock toggle then requests true.
        LogUtil.d("title:{} device:{} info:{}", item.title, device, info)
        val deviceConfig = ViewHelper.getComponentFromDetail(
            "getSetting is {}", arrayOf(DeviceConfig::class.java),
            info, DeviceConfig::class.java
        ) as? DeviceConfig

        if (StringUtils.getString(R.string.device_settings_remind_clean, null) == item.title) {
            //清理提醒设置界面
            openRemindSetting(item.itemType)
        } else if (StringUtils.getString(R.string.device_settings_guide_step, null) == item.title) {
            //跳转到配网界面
            val event = EventBus.getPosterChannel(
                DeviceDataReceiveEvent::class.java
            )
            event.onDeviceDataReceive(device!!, deviceDetail!!)
            val guideStation = DeviceRoutes.guideStation()
            guideStation.step = item.value.toInt()
            guideStation.model = "u31"
            // from is a fixed class name string here. The u20 and u30 guide branches pass
            // this.javaClass.name, which names the same activity class.
            guideStation.from = "com.oblenor.feature.device.view.activity.DeviceSettingsActivity"
            guideStation.start(this)
        } else if (StringUtils.getString(R.string.device_summary_setting_catta_lock, null) == item.title) {
            if (DeviceUnbindHelper.tryUnbind(info)) {
                return
            }
            val action = !(deviceConfig?.lockStatus ?: false)
            val currentDevice = device
            val currentPresenter = presenter
            if (currentDevice != null && currentPresenter != null) {
                val groupId: Long = currentDevice.groupId
                val repository = currentPresenter.repository
                val paths = repository.remoteDatasource.deviceStore
                val params = HashMap<String, Any>(3)
                params["deviceId"] = currentDevice.id
                params["groupId"] = groupId
                params["lockStatus"] = action
                val parser = LockStatusParser(action)
                // This lock request uses post on deviceStore.quanLockPath. It calls the
                // LockStatusParser as a plain function on the body and ends in
                // DeviceSettingsSaveSubscriber2.
                HttpClient.getInstance()
                    .post(paths.buildUrl(paths.quanLockPath), params, String::class.java, false, true)
                    .map { parser(it) }
                    .subscribe(DeviceSettingsSaveSubscriber2(currentPresenter, repository))
            }
        } else if (StringUtils.getString(R.string.device_settings_water_cycle_model, null) == item.title) {
            // This branch checks deviceDetail, while the other branches pass info.
            if (DeviceUnbindHelper.tryUnbind(deviceDetail)) {
                return
            }
            if (AppInfo.isBetaVersion() || AppInfo.isSpecialEnvironment()) {
                CrashReporter.reportError(
                    "device_register_tag", String.format(
                        "device:%s info:%s %d:%d",
                        device?.toString() ?: "", deviceDetail?.toString()
                            ?: "", device?.id ?: 0L, device?.groupId ?: 0L
                    )
                )
            }
            // The guard checks the device id and group id, but deviceDetail!! below still throws
            // when the detail is null.
            if (device?.id != null && device?.groupId != null) {
                val event = EventBus.getPosterChannel(
                    DeviceDataReceiveEvent::class.java
                )
                event.onDeviceDataReceive(device!!, deviceDetail!!)
                DeviceRoutes.cattaCleanStation().start(this)
            }
        }
    }

    /**
     * 设置子项点击
     */
    public fun handleSettingItemClick(item: SettingItem, info: DeviceDetailEntity) {
        // Handles taps for statusText u10 and u11. deviceSettings comes from the tapped info,
        // while several branches below read the hardware and firmware versions from the
        // deviceDetail field.
        LogUtil.d("title:{} device:{} info:{}", item.title, device, deviceDetail)
        val deviceSettings = ViewHelper.getComponentFromDetail(
            "getSetting is {}", arrayOf(DeviceSettings::class.java),
            info, DeviceSettings::class.java
        ) as? DeviceSettings

        if (StringUtils.getString(R.string.device_settings_remind_clean, null) == item.title) {
            //清理提醒设置界面
            openRemindSetting(item.itemType)
        } else if (StringUtils.getString(R.string.device_settings_clean_auto, null) == item.title) {
            //跳转到清洁模式设置
            if (device != null && deviceDetail != null) {
                val event =
                    EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                // This branch publishes info rather than deviceDetail, though it still
                // requires deviceDetail to be non-null.
                event.onDeviceDataReceive(device!!, info)
                val station = DeviceRoutes.cattaSleepStation()
                station.start(this)
            }
        } else if (StringUtils.getString(R.string.device_summary_setting_catta_lock, null) == item.title) { //猫砂儿童锁设置
            if (DeviceUnbindHelper.tryUnbind(info)) {
                return
            }
            val currentDevice = device
            if (null != currentDevice) {
                val currentPresenter = presenter
                if (currentPresenter != null) {
                    // action is the new lock state, the inverse of isLockStatus. A missing
                    // component counts as false, so true is requested.
                    val action = !(deviceSettings?.isLockStatus ?: false)
                    LogUtil.d("device:{} info:{} action:{}", currentDevice, info, action)
                    val repository = currentPresenter.repository
                    val groupId: Long = currentDevice.groupId
                    val paths = repository.remoteDatasource.settingStore
                    val params = HashMap<String, Any>(3)
                    params["deviceId"] = currentDevice.id
                    params["groupId"] = groupId
                    params["lockStatus"] = action
                    val parser = CattaLockStatusParser(action)
                    val saveAction = DeviceDetailSaveAction(currentDevice)
                    val groupCheckAction = DeviceGroupCheckAction(repository, currentDevice)
                    // Unlike the spring lock path, this request fetches the device detail again
                    // and saves it through saveAction before the observer runs.
                    HttpClient.getInstance()
                        .post(paths.buildUrl(paths.settingLockPath), params, String::class.java, false, false)
                        .map { parser(it) }
                        .flatMap { groupCheckAction(it) }
                        .map { AppInfo.gson.fromJson(it as String, DeviceDetailEntity::class.java) }
                        .doOnNext { saveAction(it) }
                        .subscribe(DeviceSettingsObserver(currentPresenter, info, action, repository))
                }
            }
        } else if (StringUtils.getString(R.string.device_setting_clean_mode, null) == item.title) {
            if (device != null && deviceDetail != null) {
                val event =
                    EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                event.onDeviceDataReceive(device!!, deviceDetail!!)
                val hardVersion = deviceDetail?.statusInfo?.hardwareVer
                // Hardware versions at or above 2.0.0 open the cover screen; lower ones open the
                // clear screen. Both routes need device and deviceDetail to be set.
                if (VersionComparator.compareVersion(hardVersion, "2.0.0") >= 0) {
                    val station = DeviceRoutes.cattaCoverStation()
                    station.start(this)
                } else {
                    val station = DeviceRoutes.cattaClearStation()
                    station.start(this)
                }
            }
        } else if (StringUtils.getString(R.string.device_settings_clean_box_auto_title, null) == item.title) {
            //此项不处理
        } else if (StringUtils.getString(R.string.device_settings_cover_auto, null) == item.title) {
            //自动盖盖子
            if (DeviceUnbindHelper.tryUnbind(info)) {
                return
            }
            if (device?.id != null && device?.groupId != null) {
                val currentPresenter = presenter
                if (currentPresenter != null) {
                    val id = device?.id!!
                    val groupId = device?.groupId!!
                    // The auto-cover toggle sends the inverse of isAutoCover through
                    // repository.updateAutoCover. A missing component counts as false, so true is
                    // sent.
                    val action = !(deviceSettings?.isAutoCover ?: false)
                    currentPresenter.repository.updateAutoCover(action, id, groupId)
                        .subscribe(DeviceSettingsObserver5(currentPresenter, currentPresenter.repository))
                }
            }
        } else if (StringUtils.getString(R.string.device_summary_setting_catta_deodorize, null) == item.title) {
            if (DeviceUnbindHelper.tryUnbind(info)) {
                return
            }
            if (device?.id != null && device?.groupId != null) {
                // mode is 1 when the deodorize component reports auto mode, and 2 in every other
                // case, including a missing component. The same value is the request parameter and
                // the DeodorizeModeParser argument. The response body is read as Void.
                var mode = 2
                if (deviceSettings?.deodorize?.isAutoMode == true) {
                    mode = 1
                }
                val currentPresenter = presenter
                if (currentPresenter != null) {
                    val id = device?.id!!
                    val groupId = device?.groupId!!
                    val repository = currentPresenter.repository
                    val paths = repository.remoteDatasource.settingStore
                    val params = HashMap<String, Any>(3)
                    params["deviceId"] = id
                    params["groupId"] = groupId
                    params["mode"] = mode
                    val parser = DeodorizeModeParser(mode)
                    HttpClient.getInstance()
                        .post(paths.buildUrl(paths.deodorizePath), params, Void::class.java, false, true)
                        .map { parser(it) }
                        .subscribe(DeodorizeModeSubscriber(currentPresenter, info, repository))
                }
            }
        } else if (StringUtils.getString(R.string.device_settings_calibrate_manual, null) == item.title) { //人工校准
            if (DeviceUnbindHelper.tryUnbind(info)) {
                return
            }
            // When the calibrate page URL has a query string, the device parameters are joined
            // with '&'; otherwise they are joined with '?'. A malformed URL is logged and treated
            // as having no query. With a null device, string concatenation writes the text null
            // for both ids.
            val calibrateUrl = AppInfo.getNetworkManager().getServerAddress("calibrate")
            var queryString: String? = ""
            try {
                if (!StringUtils.isEmpty(calibrateUrl)) {
                    val url = URL(calibrateUrl)
                    queryString = url.query
                }
            } catch (e: MalformedURLException) {
                LogUtil.e(e)
            }
            val prefix = calibrateUrl + if (StringUtils.isEmpty(queryString)) "?" else "&"
            val targetUrl = prefix + "deviceId=" + device?.id + "&groupId=" + device?.groupId
            LogUtil.d("url = {}", targetUrl)
            val station = WebRoutes.webStation()
            station.url = targetUrl
            station.start(this)
        } else if (StringUtils.getString(R.string.device_settings_remind_title, null) == item.title) {
            //粪便清理提醒
            val event =
                EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
            event.onDeviceDataReceive(device!!, deviceDetail!!)
            val station: Station = CattaBoxCleanRemindStation()
            station.setRoute(
                "Device",
                DeviceRoutes.cattaRemindPaths[0],
                "com.oblenor.feature.device.view.activity.DeviceSettingCattaBoxCleanRemindActivity"
            )
            station.start(this)
        } else if (StringUtils.getString(R.string.device_settings_sand_remind_title, null) == item.title) {
            //砂盆提醒
            val event =
                EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
            event.onDeviceDataReceive(device!!, deviceDetail!!)
            val station: Station = CattaSandCleanRemindStation()
            station.setRoute(
                "Device",
                DeviceRoutes.cattaSandCleanRemindPaths[0],
                "com.oblenor.feature.device.view.activity.DeviceSettingCattaSandCleanRemindActivity"
            )
            station.start(this)
        } else if (StringUtils.getString(R.string.device_settings_guide_step, null) == item.title) {
            //跳转到配网界面
            val event =
                EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
            event.onDeviceDataReceive(device!!, deviceDetail!!)
            //根据版本显示不同的配网流程，2.0一下显示isNew为false,2.0及以上为true
            val hardVersion = deviceDetail?.statusInfo?.hardwareVer
            val isNew = VersionComparator.compareVersion(hardVersion, "2.0.0") >= 0
            val step: String
            // The row value picks the next guide step, and new hardware shifts it by one stage.
            // Value 3 gives sandType on new hardware and boxCleanRemind on older hardware; value 6
            // gives guide or smoothSand; 2 and 7 map the same on both. Any other value, including
            // 0 or 1, starts at deviceInit, and a non-numeric value throws.
            val newStepType = item.value.toInt()
            step =
                when (newStepType) {
                    2 -> "cleanMode"
                    3 -> if (isNew) "sandType" else "boxCleanRemind"
                    4 -> if (isNew) "addSand" else "capsuleReset"
                    5 -> if (isNew) "smoothSand" else "addSand"
                    6 -> if (isNew) "guide" else "smoothSand"
                    7 -> "guide"
                    else -> "deviceInit"
                }
            val guideStation = DeviceRoutes.guideStation()
            guideStation.nextStep = step
            guideStation.model = "u10"
            guideStation.from = "com.oblenor.feature.device.view.activity.DeviceSettingsActivity"
            guideStation.start(this)
        } else if (StringUtils.getString(R.string.device_settings_sand_type, null) == item.title) {
            //猫砂盆猫砂类型
            if (device != null && deviceDetail != null) {
                val event =
                    EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                event.onDeviceDataReceive(device!!, deviceDetail!!)

                //适配1.4.0版本和2.0的
                val hardwareVer = deviceDetail?.statusInfo?.hardwareVer
                var isNewVersion = true
                // isNewVersion stays true only when hardwareVer is exactly 2.0.0 and the firmware
                // is at or above 1.4.0, or when statusText is u11. For example, u10 with hardware
                // 2.0.0 and firmware 1.3.9 gets false. AppInfo.ensureApp() runs only on the path
                // that sets false.
                if (!("2.0.0" == hardwareVer
                            && VersionComparator.compareVersion(
                        deviceDetail?.statusInfo?.version,
                        "1.4.0"
                    ) >= 0)
                ) {
                    //u11以外使用旧版
                    if (deviceDetail?.statusText != "u11") {
                        AppInfo.ensureApp()
                        isNewVersion = false
                    }
                }
                val station = SandStation()
                station.setRoute(
                    "Device",
                    DeviceRoutes.sandPaths[0],
                    "com.oblenor.feature.device.view.activity.DeviceSettingSandActivity"
                )
                station.newVersion = isNewVersion
                station.start(this)
            }
        }
    }

    /**
     * 跳转到具体的页面
     */
    fun onSettingItemClick2(item: SettingItem, info: DeviceDetailEntity) {
        // Handles taps for statusText u99. Unlike the other handlers, it calls
        // StringUtils.getString with only the resource id.
        LogUtil.d("title:{} device:{} info:{}", item.title, device, info)
        when (item.title) {
            StringUtils.getString(R.string.device_settings_guide_step) -> {
                EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java).onDeviceDataReceive(device!!, deviceDetail!!)
                val station = DeviceRoutes.guideStation()
                // value!! and toInt both throw when the row value is null or not a number.
                station.step = item.value!!.toInt()
                station.model = "u99"
                station.from = "com.oblenor.feature.device.view.activity.DeviceSettingsActivity"
                station.start(this)
            }
            StringUtils.getString(R.string.device_activity_relation_title) -> {
                val deviceId = device?.id
                val groupId = device?.groupId

                if (deviceId != null && groupId != null) {
                    EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java).onDeviceDataReceive(device!!, deviceDetail!!)
                    // The relation screen is routed through the first u31RelationPaths entry and
                    // gets the device id and group id.
                    val navigation = U99RelationStation()
                    navigation.setRoute("Device", DeviceRoutes.u31RelationPaths[0], "com.oblenor.feature.device.view.activity.DeviceU99RelationActivity")
                    navigation.deviceId = device!!.id
                    navigation.groupId = device!!.groupId!!
                    navigation.start(this)
                }
            }
            StringUtils.getString(R.string.device_settings_u99_dispense_pilotLamp_title) -> {
                val deviceId = device?.id
                val groupId = device?.groupId

                // This branch only logs after its id checks; no request or navigation follows.
                if (deviceId != null && groupId != null) {
                    LogUtil.d("u99指示灯")
                }
            }
        }


    }

    /**
     * 填充喂食器的数据源
     */
    fun buildCatfeederItems(info: DeviceDetailEntity, cardList: CardList?) {
        LogUtil.d("refreshCatfeeder is {}", info)
        AppInfo.ensureApp()
        itemList.add(SettingItem(0, R.string.device_settings_setting, false))
        val status = info.getSetting(DeviceStatus::class.java) ?: DeviceStatus()
        val dispenseModeType = status.dispenseMode?.mode
        // Dispense mode 1 shows the auto text and 2 the manual text. Any other value, including
        // null, shows the period text.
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
        // A missing sleep schedule counts as enabled value 1, so the row value is "false". Only 2
        // gives "true".
        val stopDispenseModelType = status.stopDispense?.enabled ?: 1
        val start = status.stopDispense?.startHour ?: 0
        val end = status.stopDispense?.endHour ?: 0
        val startTime = status.stopDispense?.formatStartTime()
        var endTime = status.stopDispense?.formatEndTime()
        // When the start hour is later than the end hour, the window crosses midnight and the end
        // text gets the next-day prefix. For example, start 22 and end 6 show the end as next-day
        // plus the end time. Equal hours get no prefix.
        if (start > end) {
            endTime = "${StringUtils.getString(R.string.device_settings_catfeeder_next_day)}$endTime"
        }
        val sleepItem = SettingItem(4,
            R.string.device_settings_catfeeder_dispense_sleep_title,
            StringUtils.getString(R.string.device_settings_catfeeder_dispense_sleep_subtitle).format(startTime, endTime),
            "${stopDispenseModelType == 2}")
        sleepItem.model = info.statusText
        // The literal fallback times apply only when stopDispense is null. settingMode 21 is the
        // value onClick matches for the u20 sleep time rows.
        applyTimeSetting(sleepItem,
            status.stopDispense?.formatStartTime() ?: "20：00",
            status.stopDispense?.formatEndTime() ?: "06：00",
            "",
            21)
        itemList.add(sleepItem)

        val pilotLamp = status.pilotLamp
        // A missing lamp or buzzer counts as 1 and shows "true". onClick's u20 time-row branch
        // reads 22 and 23, and 22 also selects the pilot lamp title in addDispenseItem.
        addDispenseItem(pilotLamp?.mode ?: 1,
            info.statusText,
            22,
            pilotLamp?.formatStartTime(),
            pilotLamp?.formatEndTime())

        val buzzer = status.buzzer
        addDispenseItem(buzzer?.status ?: 1,
            info.statusText,
            23,
            buzzer?.startTime,
            buzzer?.endTime)

        // The lock row is type 2, and its value is lockStatus as text.
        itemList.add(SettingItem(2,
            R.string.device_summary_setting_catta_lock,
            R.string.device_settings_catfeeder_dispense_lock_tips,
            "${status.lockStatus}").apply { model = info.statusText })

        // The type -1 row is added only for group admins or in the special environment. The
        // closing type 0 row is added in every case.
        if (deviceDetail?.group?.isAdmin == true || AppInfo.isSpecialEnvironment()) {
            itemList.add(SettingItem(-1))
        }
        itemList.add(SettingItem(0))
        scrollToTarget()
    }

    /**
     * 填充u10猫砂盆的数据源
     */
    fun buildU10Items(info: DeviceDetailEntity, cardList: CardList?) {
        // is2 (hardware at or above 2.0.0) switches the clean-mode texts below to the newer guide
        // titles.
        val is2 = VersionComparator.compareVersion(deviceDetail?.statusInfo?.hardwareVer, "2.0.0") >= 0
        AppInfo.ensureApp()
        itemList.add(SettingItem(0, R.string.device_settings_setting, false))
        val settings = info.getSetting(DeviceSettings::class.java)
        // The sand type row needs firmware at or above 1.3.0 and a non-null sandType. Sand of type
        // 2 also gets the sand content subtitle.
        if (VersionComparator.compareVersion(deviceDetail?.statusInfo?.version, "1.3.0") >= 0
            && settings?.sandType != null
        ) {
            val sandTypeItem = SettingItem(1, R.string.device_settings_sand_type, settings?.sandType?.name)
            if (settings?.sandType?.type == 2) {
                sandTypeItem.subTitle = StringUtils.getString(R.string.device_settings_sand_content)
            }

            itemList.add(sandTypeItem)
        } else {
            AppInfo.ensureApp()
        }
        val cleanModeItem = SettingItem(1, R.string.device_setting_clean_mode, true)
        cleanModeItem.model = "u10"
        // Clean mode text: a non-null mode of 1 or less takes the first branch, which is the
        // manual title on new hardware and the right-side summary title otherwise. 2 shows normal,
        // 3 cycle, 4 stool and 5 deep. Null or any other value shows the normal default.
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
        cleanModeItem.value = content
        itemList.add(cleanModeItem)

        // Auto cover appears only on firmware at or above 1.3.5 with hardware below 2.0.0. Its
        // value is "false" when the setting is missing.
        if (VersionComparator.compareVersion(deviceDetail?.statusInfo?.version, "1.3.5") >= 0 &&
            VersionComparator.compareVersion(deviceDetail?.statusInfo?.hardwareVer, "2.0.0") < 0
        ) {
            val autoCoverItem = SettingItem(1, R.string.device_settings_cover_auto, R.string.device_settings_cover_subtitle)
            autoCoverItem.model = "u10"
            autoCoverItem.value = settings?.isAutoCover?.toString() ?: "false"
            itemList.add(autoCoverItem)
        }
        // Deodorize appears from firmware 1.0.9. Its value is the auto-mode flag as text, or
        // "false" when absent.
        if (VersionComparator.compareVersion(deviceDetail?.statusInfo?.version, "1.0.9") >= 0) {
            val deodorizeItem = SettingItem(1,
                R.string.device_summary_setting_catta_deodorize,
                R.string.device_settings_deodorize_status_subtitle)
            deodorizeItem.model = "u10"
            deodorizeItem.value = settings?.deodorize?.isAutoMode?.toString() ?: "false"
            itemList.add(deodorizeItem)
        }

        itemList.add(SettingItem(0, R.string.device_settings_remind_clean, false))
        itemList.add(buildRemindCleanItem(info, cardList))

        itemList.add(SettingItem(0, R.string.device_settings_disturb_status, false))
        val disturbItem = SettingItem(4,
            R.string.device_settings_clean_auto,
            R.string.device_settings_disturb_status_subtitle)
        disturbItem.model = "u10"
        // On firmware below 1.3.5 the auto-clean row becomes a plain type 1 row with no value. The
        // time setup below is skipped as well, so the row has no time info.
        if (VersionComparator.compareVersion(deviceDetail?.statusInfo?.version, "1.3.5") >= 0) {
            disturbItem.value = settings?.doNotDisturb?.status?.toString() ?: "false"
        } else {
            disturbItem.itemType = 1
        }
        if (VersionComparator.compareVersion(deviceDetail?.statusInfo?.version, "1.3.5") >= 0) {
            // The week text starts from every_week. When the schedule is on and its list length
            // differs from week_day's, each day's name is appended, joined by slight_pause. A null
            // list, or one with exactly as many entries, shows every_day instead. Each day number
            // is an index into week_day, so it must be inside that array. For example, days [1, 3]
            // give every_week + name[1] + pause + name[3].
            var value = StringUtils.getString(R.string.every_week)
            if (settings?.doNotDisturb?.status == true) {
                val weekList = settings.doNotDisturb?.getSchedule()?.days
                val connect = StringUtils.getString(R.string.slight_pause)
                val weekDays = resources.getStringArray(R.array.week_day)
                if (weekList != null && weekList.size != weekDays.size) {
                    for (i in weekList.indices) {
                        value += weekDays[weekList[i]]
                        if (i < weekList.size - 1) value += connect
                    }
                } else {
                    value = StringUtils.getString(R.string.every_day)
                }
            }
            // settingMode 11 links this row to the u10 auto-clean branches in onClick, for both
            // the time pickers and the checkbox.
            applyTimeSetting(disturbItem,
                settings?.doNotDisturb?.getSchedule()?.getStartTime() ?: "",
                settings?.doNotDisturb?.getSchedule()?.getEndTime() ?: "",
                value,
                11, selected = true)
        }
        itemList.add(disturbItem)

        if (VersionComparator.compareVersion(deviceDetail?.statusInfo?.version, "1.3.5") >= 0) {
            // is2P (firmware at or above 1.3.6) decides whether the lamp and buzzer rows show
            // their times. onClick's u10 time-row branch reads their settingMode values 12 and 13.
            val is2P = VersionComparator.compareVersion(deviceDetail?.statusInfo?.version, "1.3.6") >= 0
            // 再添加指示灯和蜂鸣器
            val pilotLamp = settings?.pilotLamp
            addDispenseItem(pilotLamp?.mode ?: 1,
                "u10",
                12,
                settings?.pilotLamp?.formatStartTime(),
                settings?.pilotLamp?.formatEndTime(),
                is2P)

            val buzzer = settings?.buzzer
            addDispenseItem(buzzer?.status ?: 1,
                "u10",
                13,
                settings?.buzzer?.startTime,
                settings?.buzzer?.endTime,
                is2P)
        }
        val lockItem = SettingItem(1,
            R.string.device_summary_setting_catta_lock,
            R.string.device_settings_lock_status_subtitle)
        lockItem.model = "u10"
        lockItem.value = settings?.isLockStatus?.toString() ?: "false"
        itemList.add(lockItem)

        itemList.add(SettingItem(0, R.string.device_settings_group_info, false))

        itemList.add(SettingItem(1, R.string.device_settings_remind_title, R.string.device_settings_remind_content))
        itemList.add(SettingItem(1, R.string.device_settings_sand_remind_title, R.string.device_settings_sand_remind_content))


        if (settings?.isCanCalibrate == true) {
            itemList.add(SettingItem(0, R.string.device_settings_calibrate, false))
            itemList.add(SettingItem(1, R.string.device_settings_calibrate_manual, true))
        }
        // The row that is last at this point is switched to type 2: the calibrate row when
        // calibration is allowed, otherwise the sand reminder row.
        itemList[itemList.size - 1].itemType = 2
        // The type -2 row appears only when isRebootShow is true and the firmware is at or above
        // 1.2.4.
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

    /**
     * Clears itemList and refills it with the information rows, so every rebuild calls this first
     * and then a model builder. The name row reads device.name, and the group row, which has no
     * arrow, reads the group name of the deviceDetail field. The instructions row needs a
     * DeviceDetailEntity argument and a non-empty introductionUri. The serial row appears only in
     * the special environment. The update row needs the device to be online and bound and the user
     * to be a group admin.
     */
    fun buildInfoItems(deviceDetail: DeviceDetail) {
        LogUtil.d("info:{}", deviceDetail)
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
            // The serial number is empty when statusInfo is null.
            sncode.value = if (this.deviceDetail?.statusInfo != null) this.deviceDetail?.statusInfo?.snCode else ""
            itemList.add(sncode)
        }
        if (this.deviceDetail?.statusInfo?.isOnline == true && this.deviceDetail?.statusInfo?.isBound == true && this.deviceDetail?.group?.isAdmin == true) {
            val update = SettingItem(
                1,
                R.string.device_settings_update,
                true
            )
            // The argument's isOtaBadge picks update text 1 with badge 1, or text 2 with badge 0.
            // onWindowFocusChanged sets that flag from the memory cache just before it calls this
            // method.
            update.value = StringUtils.getString(
                if (deviceDetail.isOtaBadge) R.string.device_settings_update_content_1 else R.string.device_settings_update_content_2,
                null
            )
            update.badge = if (deviceDetail.isOtaBadge) 1 else 0
            itemList.add(update)
        }
    }


    /**
     * Appends the u30 rows. The settings header and water-cycle row appear only when DeviceState
     * has a waterCycle; without it, the list goes straight from the information rows to the clean
     * row. Then come the clean-reminder header and row, the do-not-disturb header and row,
     * optional lamp and buzzer rows, and the lock row set to type 2. The optional type -1 row and
     * the closing type 0 row end the list.
     */
    fun buildCatSpringItems(deviceDetail: DeviceDetailEntity, cardList: CardList?) {
        LogUtil.d("info:{}", deviceDetail)
        AppInfo.prepareApp()
        val setting = ViewHelper.getComponentFromDetail("getSetting is {}", arrayOf<Any>(
            DeviceState::class.java
        ), deviceDetail, DeviceState::class.java) as? DeviceState
        val waterCycle = setting?.waterCycle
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
            // Water-cycle mode 2 shows the continuous text. Any other mode, including null, shows
            // the water text.
            legendValue = when (setting?.waterCycle?.mode) {
                2 -> getString(R.string.device_setting_water_cyle_coutinue)
                else -> getString(R.string.device_setting_water_cycle_water)
            }
            val waterCycleModel =
                SettingItem(1, R.string.device_settings_water_cycle_continue_model, legendValue)
            waterCycleModel.model = deviceDetail.statusText
            itemList.add(waterCycleModel)
        }

        var cleanModel = ""
        // Clean mode 1 and any unknown or null mode show the manual text; 2 shows auto and 3 shows
        // period.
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
        cleanSetting.model = deviceDetail.statusText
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
        disturbAuto.model = deviceDetail.statusText
        var weekString = StringUtils.getString(R.string.every_week, null)
        val doNotDisturb = setting?.doNotDisturb
        if (doNotDisturb != null) {
            // The toggle value follows doNotDisturb.status and is "false" when there is no
            // schedule.
            disturbAuto.value = doNotDisturb.status.toString()
        } else {
            disturbAuto.value = "false"
        }
        // Same week-text rule as in buildU10Items: day names joined by slight_pause after
        // every_week, or every_day when the list is null or has as many entries as week_day.
        if (doNotDisturb != null && doNotDisturb.status) {
            val partString = StringUtils.getString(R.string.slight_pause, null)
            val weekList =
                resources.getStringArray(R.array.week_day)
            val list = doNotDisturb.getSchedule()?.days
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
        var start: String = ""
        var end: String = ""
        if (doNotDisturb != null) {
            // Start and end stay empty when there is no schedule and are passed on unchanged to
            // the row's time info.
            start = doNotDisturb.getSchedule().getStartTime()
            end = doNotDisturb.getSchedule().getEndTime()
        }
        // settingMode 31, times hidden (showTime false) and the week text shown (showWeek true).
        applyTimeSetting(disturbAuto, start, end, weekString, 31, false, true)
        itemList.add(disturbAuto)


        ////////////////////////////////////////////////
        //MODULE: up 2 : pilotLamp, buzzer, lock
        var newVersion = false
        val firmwareVersion = this.deviceDetail?.statusInfo?.version
        // Firmware at or above 2.5.3 shows the times on the lamp and buzzer rows. Their
        // settingMode values 0x20 (32) and 0x21 (33) are the ones onClick's u30 time-row branch
        // matches. In addDispenseItem, 32 gets the pilot lamp title and 33 the buzzer title.
        if (VersionComparator.compareVersion(firmwareVersion, "2.5.3") >= 0) {
            newVersion = true
        }
        //指示灯
        val pilotLamp = setting?.pilotLamp

        if (pilotLamp != null) {
            addDispenseItem(
                pilotLamp.mode,
                deviceDetail.statusText,
                0x20,
                pilotLamp.formatStartTime(),
                pilotLamp.formatEndTime(),
                newVersion
            )
        }
        //提示音
        val buzzer = setting?.buzzer
        if (buzzer != null) {
            addDispenseItem(
                buzzer.status,
                deviceDetail.statusText,
                0x21,
                buzzer.startTime,
                buzzer.endTime,
                newVersion
            )
        }
        //锁
        val lockValue = setting?.lockStatus ?: false
        // A missing lock flag shows as "false". The row is then forced to type 2 as the last
        // setting row.
        val lockItem =
            SettingItem(
                1,
                R.string.device_summary_setting_catta_lock,
                R.string.device_settings_catfeeder_dispense_lock_tips,
                lockValue.toString()
            )
        lockItem.model = deviceDetail.statusText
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

    /**
     * Appends the u31 rows like buildCatSpringItems, but the do-not-disturb header is followed
     * directly by the lamp and buzzer rows, with no schedule row. The header and cycle row need a
     * non-null waterCycleMode. Cycle mode 1 shows continue, 2 the second text, and anything else
     * the long-time text.
     */
    fun buildWaterCycleItems(deviceDetail: DeviceDetailEntity, cardList: CardList?) {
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
            waterCycleModel.model = deviceDetail.statusText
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
            // settingMode 0x2a (42) and 0x2b (43) match onClick's u31 time-row branch, and both
            // rows are passed true for showTime. pilotLamp.mode!! throws when the lamp has no
            // mode.
            addDispenseItem(
                pilotLamp.mode!!,
                deviceDetail.statusText,
                0x2a,
                pilotLamp.formatStartTime(),
                pilotLamp.formatEndTime(),
                true
            )
        }
        //提示音
        val buzzer = setting?.buzzer
        if (buzzer != null) {
            addDispenseItem(
                buzzer.status,
                deviceDetail.statusText,
                0x2b,
                buzzer.startTime,
                buzzer.endTime,
                true
            )
        }
        //锁
        val lockValue = setting?.lockStatus
        // When the setting or its lock flag is null, toString gives the text "null" for this row.
        val lockItem =
            SettingItem(1, R.string.device_summary_setting_catta_lock, lockValue.toString())
        lockItem.subTitle =
            StringUtils.getString(R.string.device_settings_catfeeder_dispense_lock_tips, null)
        lockItem.model = deviceDetail.statusText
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

    /**
     * Shows the success toast, queues onBackPressed on the main handler and then sends
     * DeviceRemoveEvent at once. When this runs on the main thread, the event listeners run before
     * the screen goes back.
     */
    fun notifyDeviceRemoved(newDevice: Device?, newInfo: BaseEntity?) {
        LogUtil.d("newDevice:{} newInfo:{}", newDevice, newInfo)
        ToastHelper.showLongToastRes(R.string.device_settings_delete_success)
        AppInfo.getMainHandler().post(Runnable { onBackPressed() })

        EventBus.get(DeviceRemoveEvent::class.java).onDeviceRemove(newDevice, newInfo)
    }

    /**
     * Checks a do-not-disturb window and sends it for the current model. start and end must be
     * non-empty H:mm text. Only the first two colon parts are read, so a seconds part is ignored,
     * and a non-numeric part throws. Returns false for empty input or a span under one hour or
     * over 24 hours. Otherwise it returns true, including for models that send nothing.
     */
    fun scheduleDisturb(deviceId: Long, groupId: Long, turnAuto: Boolean, start: String?, end: String?
        , legend: Boolean, timeing: Boolean, weekList: LinkedList<Int>): Boolean {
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
        // Both calendars are set to the current adjusted date, so the times are compared on the
        // same day before the wrap below.
        mCalendarStart.setTimeInMillis(DateUtil.getAdjustedMillis())
        mCalendarStart[Calendar.HOUR_OF_DAY] =
            startHour
        mCalendarStart[Calendar.MINUTE] = startMinute
        //end
        val mCalendarEnd = Calendar.getInstance()
        mCalendarEnd.setTimeInMillis(mCalendarStart.getTimeInMillis())
        mCalendarEnd[Calendar.HOUR_OF_DAY] =
            endHour
        mCalendarEnd[Calendar.MINUTE] = endMinute
        // Example: 22:00 to 07:00 puts the end before the start, so one day (86400000 ms) is added
        // and the span is nine hours, which passes. 08:00 to 08:30 spans 30 minutes and is
        // rejected with the toast. Equal times give a zero span and are also rejected.
        if (mCalendarEnd.getTimeInMillis() < mCalendarStart.getTimeInMillis()) {
            mCalendarEnd.setTimeInMillis(mCalendarEnd.getTimeInMillis() + 86400000L)
        }


        //暂停 1 - 24小时
        AppInfo.ensureApp()
        if (mCalendarEnd.getTimeInMillis() - mCalendarStart.getTimeInMillis() < 3600000L || mCalendarEnd.getTimeInMillis() - mCalendarStart.getTimeInMillis() > 86400000L) {
            ToastHelper.showLongToastRes(R.string.device_settings_disturb_message_min)
            return false
        }
        when (deviceDetail?.statusText) {
            "u10" -> {
                // u10 sends the window, with the given lamp, buzzer and day values, straight
                // through the repository's setSchedule.
                val schedule = DeviceSchedule()
                schedule.setPilotLamp(legend)
                schedule.setBuzzer(timeing)
                schedule.days = weekList
                schedule.setEndTime(end)
                schedule.setStartTime(start)
                presenter?.let {
                    it.repository.setSchedule(deviceId, groupId, turnAuto, schedule)
                        .subscribe(DeviceSettingsSubscriber(it, it.repository) as io.reactivex.Observer<Any?>)
                }
            }
            "u20" -> {
                val stopDispense =
                    deviceDetail?.let {
                        ViewHelper.getComponent("getSetting is {}", arrayOf<Any>(
                            DeviceStatus::class.java
                        ), it, DeviceStatus::class.java)
                    } as? DeviceStatus
                // The u20 path keeps the stored enabled value and sends only the new hours and
                // minutes through presenter.updateEnabledSchedule.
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
                // The u30 path keeps the stored buzzer, pilot lamp and water-cycle flags and
                // replaces only the days and times before saveDeviceSchedule.
                val scheduleCom =
                    (deviceDetail?.let {
                        ViewHelper.getComponent("getSetting is {}", arrayOf<Any>(
                            DeviceState::class.java
                        ), it, DeviceState::class.java)
                    } as? DeviceState)?.doNotDisturb?.getSchedule()
                val detailScheduleNew = DeviceSchedule()
                detailScheduleNew.setBuzzer(scheduleCom?.isBuzzer ?: false)
                detailScheduleNew.setPilotLamp(scheduleCom?.isPilotLamp ?: false)
                detailScheduleNew.setWaterCycle(scheduleCom?.isWaterCycle ?: false)
                detailScheduleNew.days = weekList
                detailScheduleNew.setStartTime(start)
                detailScheduleNew.setEndTime(end)
                saveDeviceSchedule(deviceId, groupId, turnAuto, detailScheduleNew)
            }
        }
        return true
    }

    /**
     * A null deviceDetail or group counts as not admin and shows the no-admin toast.
     */
    fun checkAdminPermission(): Boolean {
        val adminPerm = deviceDetail?.group?.isAdmin == true
        if (!adminPerm) {
            ToastHelper.showLongToastRes(R.string.device_settings_no_admin)
            return false
        }
        return true
    }

    /**
     * Opens the end-time picker, which is created once. The listener is replaced on each call, so
     * it carries the current start time and the row's settingMode, and the picker is preset from
     * endTime.
     */
    fun showDisturbDialog(id: Int, startTime: String, endTime: String?) {
        if (disturbEndDialog == null) {
            disturbEndDialog = TimePickerDialog(this)
            disturbEndDialog!!.setTitle(R.string.device_settings_disturb_end)
        }
        disturbEndDialog?.selectListener = DisturbTimeListener(startTime, this, id)
        disturbEndDialog?.parseTime(endTime)
        disturbEndDialog?.show()
    }

    /**
     * Opens the start-time picker, which is created once. onClick passes the row's settingMode as
     * took, the start time as select and the end time as from, so the listener gets the other end
     * of the window.
     */
    fun showDisturbDialog2(took: Int, select: String?, from: String) {
        var timer = disturbDialog
        if (timer == null) {
            timer = TimePickerDialog(this@DeviceSettingsActivity)
            timer.setTitle(R.string.device_settings_disturb_start)
            disturbDialog = timer
        }
        disturbDialog?.selectListener = DeviceSettingsTimeListener(from, this, took)
        disturbDialog?.parseTime(select)
        disturbDialog?.show()
    }

    /**
     * Creates the name dialog on first use and wires the dismiss, confirm and text-watcher
     * listeners only then; later calls reuse them. The device name is filled in only when the
     * field is empty, so text left from an earlier opening stays.
     */
    fun showDeviceNameDialog() {
        var dialog = nameInputDialog
        if (dialog == null) {
            dialog = EditTextDialog(this)
            nameInputDialog = dialog
            val hint =
                StringUtils.getString(R.string.device_name_input, null)
            dialog.hint = hint
            val inputView = dialog.editText
            inputView?.hint = hint
            nameInputDialog?.setOnDismissListener(DialogDismissListener(this, 3))
            nameInputDialog?.confirmListener = DeviceNameConfirmListener(this)
            val current = nameInputDialog
            if (current != null) {
                val nameWatcher = DeviceSettingsNameWatcher(this)
                current.textWatcher = nameWatcher
                current.editText?.addTextChangedListener(nameWatcher)
            }
        }
        val name: String? = nameInputDialog?.editText?.formatText
        if (TextHelper.length(name) == 0) {
            val n = device?.name
            if (n != null) {
                nameInputDialog?.setText(n)
            }
        }
        nameInputDialog?.show()
    }

    /**
     * 设置回馈提示
     */
    fun openRemindSetting(type: Int) {
        // Only type 1 opens the remind settings; every other type does nothing. device, deviceDetail
        // and device.groupId must all be non-null, or the !! operators throw.
        if (type == 1) {
            val subscriber = EventBus
                .getPosterChannel(DeviceDataReceiveEvent::class.java)
            // The current device and deviceDetail are handed over before the next screen starts.
            subscriber!!.onDeviceDataReceive(
                device!!, deviceDetail!!
            )
            val station = RemindSettingStation()
            station.setRoute(
                "Device",
                DeviceRoutes.remindPaths[0],
                "com.oblenor.feature.device.view.activity.DeviceRemindSettingActivity"
            )
            station.groupId = device!!.groupId!!
            station.deviceId = device!!.id
            station.bound = deviceDetail?.statusInfo?.isBound ?: false
            station.product = device!!.model
            station.start(this)
        }
    }

    /**
     * 保存勿扰模式
     */
    fun saveDeviceSchedule(
        deviceId: Long,
        groupId: Long,
        status: Boolean,
        schedule: DeviceSchedule?
    ) {
        // Nothing is sent when presenter is null; otherwise schedule!! throws when schedule is
        // null. Only the start and end times, the days and the water-cycle flag are copied into
        // the WaterCycleSchedule body. The DeviceSchedule's pilot lamp and buzzer flags are not
        // part of the request.
        val presenter = presenter
        if (presenter != null) {
            val repository = presenter.repository
            val api = repository.remoteDatasource.deviceStore
            val values: MutableMap<String, Any> = HashMap(5)
            val day = WaterCycleSchedule()
            day.endTime = schedule!!.getEndTime()
            day.startTime = schedule.getStartTime()
            day.days = schedule.days
            day.setWaterCycle(schedule.isWaterCycle)
            values["deviceId"] = deviceId
            values["groupId"] = groupId
            values["status"] = status
            values["schedule"] = day
            val observable = HttpClient
                .getInstance().request(
                    api.buildUrl(api.doNotDisturbPath),
                    values,
                    ScheduleStatusInfo::class.java,
                    false,
                    true
                )
            // The response is mapped with ResponseMapper (2 and an ApplyFlagSetter that holds
            // status) before DeviceSettingsSubscriber receives it.
            val flag = ApplyFlagSetter(status)
            observable.map(ResponseMapper(2, flag))
                .subscribe(DeviceSettingsSubscriber(presenter, repository))
        }
    }

    /**
     * Applies a new lock state locally and rebuilds. device.model picks the branch: u30 sets
     * lockStatus on the DeviceState component and rebuilds with buildCatSpringItems. u31 sets it
     * on DeviceConfig and rebuilds with buildWaterCycleItems. Other models do nothing. Each
     * rebuild starts with buildInfoItems, which clears itemList.
     */
    fun updateSettingStatus(status: Boolean) {
        var setting: BaseEntity? = null
        val model = device?.model
        if ("u30" == model) {
            val current = deviceDetail
            if (current != null) {
                setting = ViewHelper.getComponent(
                    "getSetting is {}",
                    arrayOf<Any>(DeviceState::class.java),
                    current,
                    DeviceState::class.java
                ) as? DeviceState
            }
            if (setting != null) {
                (setting as DeviceState).lockStatus = status
            }
            // The cast throws when deviceDetail is null or is not a DeviceDetailEntity. This runs even
            // when no DeviceState was found, so the list is still rebuilt.
            this.buildInfoItems(deviceDetail as DeviceDetailEntity)
            this.buildCatSpringItems(deviceDetail as DeviceDetailEntity, callback)
        } else if ("u31" == model) {
            val current = deviceDetail
            if (current != null) {
                setting = ViewHelper.getComponent(
                    "getSetting is {}",
                    arrayOf<Any>(DeviceConfig::class.java),
                    current,
                    DeviceConfig::class.java
                ) as? DeviceConfig
            }
            if (setting != null) {
                (setting as DeviceConfig).lockStatus = status
            }
            this.buildInfoItems(deviceDetail as DeviceDetailEntity)
            this.buildWaterCycleItems(deviceDetail as DeviceDetailEntity, callback)
        }
    }

    /**
     * From the app widget, this marks the device as current, opens the info screen with the widget
     * as source and animation values 4 and 2, and finishes. groupId!! throws when the device has
     * no group. Every other source uses the base behaviour.
     */
    override fun goBack() {
        if ("app_widget" == fromSource && device != null) {
            DeviceManager.getInstance().setCurrentDevice(device!!.id, device!!.groupId!!)
            val station = DeviceRoutes.infoStation()
            station.deviceId = device!!.id
            station.groupId =
                device!!.groupId!!
            station.from = fromSource
            station.startAnimal = 4
            station.backAnimal = 2
            station.start(this)
            finish()
        } else {
            super.goBack()
        }
    }

    /**
     * Copies avatar, subtitle, value, arrow and badge from other onto the first row with the same
     * title and itemType, then notifies that position. index starts at 0 and also marks not-found,
     * so a match at position 0 is changed without a notify.
     */
    fun updateListItem(other: SettingItem) {
        var index = 0
        val count = itemList.size
        for (i in 0 until count) {
            val item = itemList[i] as SettingItem
            if (item.title != other.title || item.itemType != other.itemType) {
                continue
            }
            item.avatar = other.avatar
            item.subTitle = other.subTitle
            item.value = other.value
            item.hasArrow = other.hasArrow
            item.badge = other.badge
            index = i
            LogUtil.d(
                "index:{} title:{} subTitle:{} value:{} url:{}---badge:{}---index:{}",
                Integer.valueOf(index),
                item.title,
                item.subTitle,
                item.value,
                item.avatar?.url,
                item.badge,
                index
            )
            break
        }
        if (index > 0) {
            recyclerView?.adapter?.notifyItemChanged(index)
        }
    }

    /**
     * Runs after a schedule change. It closes the start-time, time and repeat-day dialogs, stores
     * the returned schedule as doNotDisturb and rebuilds the list for u10 or u30.
     */
    fun onSettingUpdated(entity: ScheduleStatusInfo) {
        disturbDialog?.dismiss()
        timeDialog?.dismiss()
        progressDialog?.dismiss()
        // The branch is chosen from deviceDetail.statusText, not from device.model as in
        // updateSettingStatus; "u10" and "u30" are the only values that get a local update and a
        // rebuild.
        val model = deviceDetail?.statusText
        var setting: BaseEntity? = null
        if ("u10" == model) {
            val current = deviceDetail
            if (current != null) {
                setting = ViewHelper.getComponent(
                    "getSetting is {}",
                    arrayOf<Any>(DeviceSettings::class.java),
                    current,
                    DeviceSettings::class.java
                ) as? DeviceSettings
            }
            if (setting != null) {
                (setting as DeviceSettings).doNotDisturb = entity
            }
            this.buildInfoItems(deviceDetail as DeviceDetailEntity)
            this.buildU10Items(deviceDetail as DeviceDetailEntity, callback)
        } else if ("u30" == model) {
            val current = deviceDetail
            if (current != null) {
                setting = ViewHelper.getComponent(
                    "getSetting is {}",
                    arrayOf<Any>(DeviceState::class.java),
                    current,
                    DeviceState::class.java
                ) as? DeviceState
            }
            if (setting != null) {
                (setting as DeviceState).doNotDisturb = entity
            }
            this.buildInfoItems(deviceDetail as DeviceDetailEntity)
            this.buildCatSpringItems(deviceDetail as DeviceDetailEntity, callback)
        }
    }

    /**
     * Request 16 renames the device through the presenter using the key_name_id extra. Request 22
     * writes that name into the group locally and updates the matching row. Results other than
     * RESULT_OK, and empty names, are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (16 == requestCode) {
            if (RESULT_OK == resultCode) {
                val name: String? = data?.getStringExtra("key_name_id")
                LogUtil.d("name:{}", name)
                if (!StringUtils.isEmpty(name)) {
                    if (presenter != null) {
                        // Throws if device or its id is null, although the presenter has
                        // already been checked.
                        presenter!!.updateDeviceName(device?.id!!, name!!)
                    }
                }
            }
        } else if (22 == requestCode) {
            if (RESULT_OK == resultCode) {
                val name: String? = data?.getStringExtra("key_name_id")
                LogUtil.d("name:{}", name)
                if (!StringUtils.isEmpty(name)) {
                    deviceDetail?.group?.name = name!!
                    val item = SettingItem(
                        0, R.string.device_settings_group,
                        name
                    )
                    // updateListItem also matches on itemType, so this type 0 item updates only a
                    // row that has type 0 and the group title.
                    updateListItem(item)
                }
            }
        }
    }

    // Handle click events for various UI elements
    override fun onClick(v: View?) {
        super.onClick(v)
        var action: Any? = v?.getTag(R.id.id_view_data)
        val vid = v?.id

        if (vid == R.id.btn_delete) {
            action = v?.getTag(R.id.id_view_data)
            // The button's tag holds a string resource id, which chooses between the delete
            // confirmation and the reboot dialog.
            if (action == R.string.device_settings_delete_confirm) {
                LogUtil.d("delete")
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
                if (DeviceUnbindHelper.tryUnbind(deviceDetail)) return
                // The reboot dialog needs a device id and group id. It is created once, and its
                // confirm goes to navClickListener.
                if (device?.id != null && device?.groupId != null) {
                    if (rebootDialog == null) {
                        val dialog = DeviceRebootDialog(this)
                        rebootDialog = dialog
                        dialog.setConfirmListener(navClickListener::onClick)
                    }
                    rebootDialog?.show()
                }
            }
        } else if (vid == R.id.btn_reboot_confirm) {
            LogUtil.d("reboot")
            if (DeviceUnbindHelper.tryUnbind(deviceDetail)) return
            if (presenter != null) {
                presenter?.rebootDevice(device!!.id, device!!.groupId!!)
            }
        } else if (vid == SobotIdRes.btnSubmit) {
            if (DeviceUnbindHelper.tryUnbind(deviceDetail)) return
            // The selected repeat days are attached to the submit button
            action = v?.getTag(R.id.id_data)
            // The tag must be a LinkedList<Int>; a List of another class passes the is-check but
            // fails the cast. u30 reads DeviceState, while u20 and u10 read DeviceSettings. Each
            // passes the stored status unchanged with the stored times, and pilot lamp mode 1 or
            // buzzer status 1 become true.
            if (action is List<*>) {
                when (deviceDetail?.statusText) {
                    "u30" -> {
                        val setting = deviceDetail?.getSetting(DeviceState::class.java)
                        scheduleDisturb(
                            device!!.id,
                            device!!.groupId!!,
                            setting?.doNotDisturb?.status == true,
                            setting?.doNotDisturb?.getSchedule()?.getStartTime(),
                            setting?.doNotDisturb?.getSchedule()?.getEndTime(),
                            setting?.pilotLamp?.mode == 1,
                            setting?.buzzer?.status == 1,
                            action as LinkedList<Int>
                        )
                    }
                    "u20" -> {
                        val setting = deviceDetail?.getSetting(DeviceSettings::class.java)
                        scheduleDisturb(
                            device!!.id,
                            device!!.groupId!!,
                            setting?.doNotDisturb?.status == true,
                            setting?.doNotDisturb?.getSchedule()?.getStartTime(),
                            setting?.doNotDisturb?.getSchedule()?.getEndTime(),
                            setting?.pilotLamp?.mode == 1,
                            setting?.buzzer?.status == 1,
                            action as LinkedList<Int>
                        )
                    }
                    "u10" -> {
                        val setting = deviceDetail?.getSetting(DeviceSettings::class.java)
                        // Device settings default to 00:00 to 23:59
                        val startTime = setting?.doNotDisturb?.getSchedule()?.getStartTime() ?: "00:00"
                        val endTime = setting?.doNotDisturb?.getSchedule()?.getEndTime() ?: "23:59"
                        // A time with two colon parts gets :00 added, so 22:00 becomes 22:00:00. A
                        // time with three parts is kept.
                        scheduleDisturb(
                            device!!.id,
                            device!!.groupId!!,
                            setting?.doNotDisturb?.status == true,
                            if (startTime.split(":").toTypedArray().size > 2) startTime else "$startTime:00",
                            if (endTime.split(":").toTypedArray().size > 2) endTime else "$endTime:00",
                            setting?.pilotLamp?.mode == 1,
                            setting?.buzzer?.status == 1,
                            action as LinkedList<Int>
                        )
                    }
                }
            }
        } else if (vid == R.id.device_setting_item_period_ly) {
            if (DeviceUnbindHelper.tryUnbind(deviceDetail)) return
            // The repeat-day dialog is created once. Its checked days are preset only for
            // DeviceSettings or DeviceState components, so other models keep the previous
            // selection.
            val setting: Any? = getDeviceSetting()
            if (progressDialog == null) {
                progressDialog = RepeatDayDialog(this)
            }
            if (setting is DeviceSettings && progressDialog != null) {
                progressDialog?.checkedDays = setting.doNotDisturb?.getSchedule()?.days
                progressDialog?.refreshSummary()
            } else if (setting is DeviceState && progressDialog != null) {
                progressDialog?.checkedDays = setting.doNotDisturb?.getSchedule()?.days
                progressDialog?.refreshSummary()
            }
            progressDialog?.setConfirmListener(navClickListener)
            progressDialog?.show()
        } else if (vid == R.id.device_setting_item_start_ly || vid == R.id.device_setting_item_end_ly) {
            // Open the time dialog for the tapped start or end time
            if (DeviceUnbindHelper.tryUnbind(deviceDetail)) return
            // Picks the preset times from the stored schedule for the model and the row's
            // settingMode; unmatched modes keep 00:00 and 23:59. The end row opens the end picker
            // with the start time as context, and the start row opens the start picker with the
            // end time.
            if (action is SettingItem) {
                val isEnd = v?.id == R.id.device_setting_item_end_ly
                var startTime = "00:00"
                var endTime = "23:59"
                when (device?.model) {
                    "u20" -> {
                        val status = deviceDetail?.getSetting(DeviceStatus::class.java)
                        val stopDispense = status?.stopDispense
                        val pilotLamp = status?.pilotLamp
                        val buzzer = status?.buzzer
                        when (action.settingMode) {
                            // U20-Sleep Schedule
                            21 -> {
                                startTime = stopDispense?.formatStartTime() ?: "20:00"
                                endTime = stopDispense?.formatEndTime() ?: "08:00"
                            }
                            // U20-Indicator Lamp(device_settings_catfeeder_dispense_pilotLamp_title)
                            22 -> {
                                // u20 here and u31 below fall back to a 23:59 start and a 00:00
                                // end when the schedule is missing.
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
                        val settings = deviceDetail?.getSetting(DeviceSettings::class.java)
                        when (action.settingMode) {
                            // U10-Auto Clean (device_settings_clean_auto)
                            11 -> {
                                startTime = settings?.doNotDisturb?.getSchedule()?.getStartTime() ?: "00:00"
                                endTime = settings?.doNotDisturb?.getSchedule()?.getEndTime() ?: "23:59"
                            }
                            // U10 pilot lamp (device_settings_catfeeder_dispense_pilotLamp_title)
                            12 -> {
                                // For u10 rows 12 and 13, and u30 rows 32 and 33, an end of 23:59
                                // or 00:00 both show as 23:59, and a start of 00:00 stays 00:00. A
                                // window stored as 00:00 to 00:00 therefore opens as 00:00 to
                                // 23:59.
                                startTime = if (settings?.pilotLamp?.formatStartTime() != "00:00") {
                                    settings?.pilotLamp?.formatStartTime() ?: "00:00"
                                } else {
                                    "00:00"
                                }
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
                        val setting = deviceDetail?.getSetting(DeviceState::class.java)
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
                        val config = deviceDetail?.getSetting(DeviceConfig::class.java)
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
                        // u99 does not look at settingMode and presets from the pilot lamp
                        // schedule.
                        val setting = deviceDetail?.getSetting(DeviceStatus2::class.java)
                        startTime = setting?.pilotLamp?.formatStartTime() ?: "00:00"
                        endTime = setting?.pilotLamp?.formatEndTime() ?: "23:59"
                    }
                }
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
                // The toggles flip between 1 and 2: a current value of 1 sends 2, and any other
                // value, including a missing one, sends 1. The stored hours and minutes are kept,
                // with 0 when absent.
                when (device?.model) {
                    "u31" -> {
                        val config = deviceDetail?.getSetting(DeviceConfig::class.java)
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
                        val setting = deviceDetail?.getSetting(DeviceState::class.java)
                        // 清洁空碗
                        if (action.title == StringUtils.getString(R.string.device_settings_catspring_clean_bowl) ||
                            action.title == StringUtils.getString(R.string.device_settings_catspring_item_clear_title)
                        ) {
                            if (device != null) {
                                // The new status is the inverse of the stored one. With no stored
                                // schedule, the ?: return leaves onClick before any request.
                                saveDeviceSchedule(
                                    device!!.id,
                                    device!!.groupId!!,
                                    setting?.doNotDisturb?.status == true != true,
                                    setting?.doNotDisturb?.getSchedule() ?: return
                                )
                            }
                        } else if (action.title == StringUtils.getString(R.string.device_settings_disturb_status_led)) {
                            if (device != null) {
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
                        val settings = deviceDetail?.getSetting(DeviceSettings::class.java)
                        // Auto clean switch
                        if (action.title == StringUtils.getString(R.string.device_settings_clean_auto)) {
                            if (device != null && deviceDetail != null) {
                                var startTime = settings?.doNotDisturb?.getSchedule()?.getStartTime() ?: "00:00"
                                var endTime = settings?.doNotDisturb?.getSchedule()?.getEndTime() ?: "23:59"
                                // With no stored days, onClick ends without a request. The times
                                // are padded to three colon parts and the status is inverted
                                // before scheduleDisturb checks them.
                                val days = settings?.doNotDisturb?.getSchedule()?.days ?: return
                                if (settings != null) {
                                    if (startTime.split(":").toTypedArray().size <= 2) {
                                        startTime = "$startTime:00"
                                    }
                                    if (endTime.split(":").toTypedArray().size <= 2) {
                                        endTime = "$endTime:00"
                                    }
                                    scheduleDisturb(
                                        device!!.id,
                                        device!!.groupId!!,
                                        settings.doNotDisturb?.status != true,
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
                        val setting = deviceDetail?.getSetting(DeviceStatus::class.java)
                        if (action.title == StringUtils.getString(R.string.device_settings_catfeeder_dispense_sleep_title)) {
                            if (device != null) {
                                val stopDispense = setting?.stopDispense ?: StopDispenseSchedule()
                                val event = StopDispenseSchedule()
                                // The enabled flag flips between 1 and 2, and the stored times are
                                // copied into a new StopDispenseSchedule.
                                event.enabled = if (stopDispense.enabled == 1) 2 else 1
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
                        // This branch has no device null check, so device!! throws when device is
                        // null.
                        val setting = deviceDetail?.getSetting(DeviceStatus2::class.java)
                        // Toggle pilot lamp
                        val pilotLamp = setting?.pilotLamp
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
                    // Renaming needs admin rights. This branch and the instructions branch return,
                    // but the update branch continues into the model dispatch below.
                    StringUtils.getString(R.string.device_settings_name) -> {
                        if (checkAdminPermission()) {
                            showDeviceNameDialog()
                        }
                        return
                    }
                    StringUtils.getString(R.string.device_settings_instructions) -> {
                        RouteResolver.toStation(deviceDetail?.introductionUri).start(this)
                        return
                    }
                    StringUtils.getString(R.string.device_settings_update) -> {
                        if (!DeviceUnbindHelper.tryUnbind(deviceDetail)) {
                            val upgradeStation = UpgradeStation()
                            upgradeStation.setRoute(
                                "Device",
                                DeviceRoutes.upgradePaths[0],
                                "com.oblenor.feature.device.view.activity.DeviceUpgradeActivity"
                            )
                            upgradeStation.deviceId = device!!.id
                            upgradeStation.groupId = device!!.groupId!!
                            upgradeStation.setDeviceSettingsFrom()
                            upgradeStation.start(this)
                        }
                    }
                }
                // Model specific items
                if (DeviceUnbindHelper.tryUnbind(deviceDetail)) return
                // Other rows go to the handler for the model, and u10 and u11 share
                // handleSettingItemClick. The cast throws when deviceDetail is not a
                // DeviceDetailEntity. Models not listed ignore the tap.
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

    /**
     * Reads the source from the launch intent, registers for events, sets up a vertical list and
     * creates the presenter with a new DeviceRepository. The list stays empty until device data
     * arrives and the window gains focus.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_activity_settings)
        val intent = intent
        val station = SettingsStation()
        station.parseIntent(intent)
        fromSource = station.from?:""
        EventBus.register(this)
        recyclerView = findViewById(R.id.rv_settings)
        recyclerView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView?.adapter = DeviceSettingsActivityOnCreateClosure(this)
        presenter = DeviceSettingsPresenter(this, DeviceRepository(RemindManager(), RemindRepository()))
    }

    override fun getTitleResId(): Int =
        R.string.device_settings_title

    override fun onDestroy() {
        super.onDestroy()
        // Removes any sticky DeviceDataReceiveEvent when the screen is destroyed.
        EventBus.removeSticky(DeviceDataReceiveEvent::class.java)
    }

    override fun onRestart() {
        super.onRestart()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Only stores the pair; the rows are rebuilt on the next window focus gain.
     */
    override fun onDeviceDataReceive(device: Device, info: DeviceDetail) {
        LogUtil.d("device:{} info:{}", device, info)
        this.device = device
        this.deviceDetail = info
    }

    /**
     * Each focus gain rebuilds the whole list. The OTA badge flag is read from the memory cache
     * under device_upgrade_has_new plus the device id. buildInfoItems then refills the top of the
     * list, the model builder adds its rows and the presenter is asked for reminder info. With no
     * deviceDetail nothing is rebuilt.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            deviceDetail?.apply {
                val key: String = "device_upgrade_has_new${device?.id}"
                val hasNew =
                    CacheManager.getAppMemoryCache()[false, key] as Boolean
                isOtaBadge = hasNew
            }
            deviceDetail?.apply {
                buildInfoItems(this)
                when (deviceDetail?.statusText) {
                    "u10" -> {

                        buildU10Items(deviceDetail as DeviceDetailEntity, callback)

                    }

                    "u20" -> {

                        buildCatfeederItems(deviceDetail as DeviceDetailEntity, callback)

                    }

                    "u30" -> {
                        buildCatSpringItems(deviceDetail as DeviceDetailEntity, callback)
                    }

                    "u31" -> {
                        buildWaterCycleItems(deviceDetail as DeviceDetailEntity, callback)
                    }

                    "u99" -> {
                        // u99 rows are built here. A header and relation row are added for admins
                        // or debug builds, then the pilot lamp row with settingMode 52 when a lamp
                        // exists. Next, the type of the item ViewHelper.getFromEnd returns for 1
                        // is adjusted. The list ends with the type -1 row for admins or debug
                        // builds and the closing type 0 row.
                        val detail = deviceDetail as DeviceDetailEntity
                        //通用的设置
                        AppInfo.prepareApp()

                        if ((deviceDetail?.group?.isAdmin ?: false) || AppInfo.isDebug()) {
                            itemList.add(SettingItem(0, R.string.device_settings_setting, false))
                            itemList.add(
                                SettingItem(1, R.string.device_activity_relation_title, true).apply {
                                    model = detail.statusText
                                }
                            )
                        }
                        val status = ViewHelper.getComponentFromDetail(
                            "getSetting is {}",
                            arrayOf<Any>(DeviceStatus2::class.java),
                            detail, DeviceStatus2::class.java
                        ) as? DeviceStatus2

                        if (status?.pilotLamp != null) {
                            itemList.add(SettingItem(0, R.string.device_settings_disturb_status, false))
                            //免打扰关/免打扰开（显示[开始时间]-[结束时间]）
                            addDispenseItem(status.pilotLamp!!.mode, "u99", 52, status.pilotLamp!!.formatStartTime(),
                                status.pilotLamp!!.formatEndTime(), true)

                            if (ViewHelper.getFromEnd<SettingItem>(itemList, 1).itemType == 1
                                || ViewHelper.getFromEnd<SettingItem>(itemList, 1).itemType == 4)
                                ViewHelper.getFromEnd<SettingItem>(itemList, 1).itemType = 5
                        } else {
                            if (ViewHelper.getFromEnd<SettingItem>(itemList, 1).itemType == 1)
                                ViewHelper.getFromEnd<SettingItem>(itemList, 1).itemType = 2
                        }
                        if ((deviceDetail?.group?.isAdmin ?: false) || AppInfo.isDebug())
                            itemList.add(SettingItem(-1))
                        itemList.add(SettingItem(0))
                        LogUtil.d("itemList:{}", itemList)
                        scrollToTarget()
                    }
                }
                device?.run {
                    presenter?.getRemindInfo(this)
                }
            }
        }
    }

    override fun overridePendingTransition(enterAnim: Int, exitAnim: Int) {
        super.overridePendingTransition(enterAnim, exitAnim)

        // The widget source sets animType to 2 after the base transition call.
        if (fromSource == "app_widget") {
            animType = 2
        }
    }

    /**
     * The device was renamed: the name row shows the new name and the input dialog closes.
     */
    fun updateName(name: String) {
        device?.name = name
        // updateListItem needs type 1 here, which is the type buildInfoItems gives the name row.
        updateListItem(SettingItem(1, R.string.device_settings_name, name))
        nameInputDialog?.dismiss()
    }

    /**
     * The reboot was accepted by the server: the reboot dialog closes.
     */
    fun rebootDevice() {
        rebootDialog?.dismiss()
    }
}
