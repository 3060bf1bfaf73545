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
import component.ComponentHelper
import devicemanage.DeviceUnbindHelper
import device.dialog.DeviceRebootDialog
import device.dialog.EditTextDialog
import device.dialog.TimePickerDialog
import java.util.LinkedList
import network.HttpClient
import progress.ProgressDialog

class DeviceSettingsActivity : BaseCompatActivity(), LogListener, DeviceDataReceiveEvent {

    companion object {
        const val DEFAULT_FLAG = 0x00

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
            // The enabled flag picks which presenter call to make, and both calls send the same
            // time window. Nothing happens when the activity has no presenter yet.
            if (enabled) {
                activity.presenter?.enableTimeSetting(deviceId, groupId, itemType, key, startTime, endTime, weekString)
            } else {
                activity.presenter?.disableTimeSetting(deviceId, groupId, itemType, key, startTime, endTime, weekString)
            }
        }
    }

    var progressDialog: ProgressDialog? = null
    var timePickerDialog: TimePickerDialog? = null
    var callback: CardList? = null

    var recyclerView: RecyclerView? = null

    var device: Device? = null
    var deviceDetail: DeviceDetail? = null

    var presenter: DeviceSettingsPresenter? = null

    var confirmDialog: ConfirmDialog2? = null
    var nameInputDialog: EditTextDialog? = null

    var rebootDialog: DeviceRebootDialog? = null

    var disturbDialog: TimePickerDialog? = null
    val itemList: LinkedList<SettingItem> = LinkedList()

    var remark = ""

    val itemTypeA = 2;
    /**
     * This evaluates to 12, one of the pilot lamp item types.
     */
    val itemTypeB = itemTypeA * 6;

    var fromSource = "";

    fun addQuietTimeItem(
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
        item.setKey(key)
        item.itemType = itemType
        // Only status 1 marks the item as on. Any other status, including 0 or an unknown code, is
        // stored as "false".
        item.value = (status == 1).toString()
        // Missing times default to a 20:00 to 08:00 window, which crosses midnight. The week
        // string starts empty.
        applyTimeSetting(item, startTime ?: "20:00", endTime ?: "08:00", "", itemType, enabled)
        itemList.add(item)
    }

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
        // A fresh WeekTimeSetting replaces any previous one, so earlier week, selection or enabled
        // state is not carried over.
        item.timeSetting = WeekTimeSetting()
        item.itemType = itemType
        item.timeSetting.setStartTime(startTime)
        item.timeSetting.setEndTime(endTime)
        item.timeSetting.setWeek(weekString)
        item.timeSetting.setEnabled(enabled)
        item.timeSetting.setSelected(selected)
    }

    fun buildRemindCleanItem(deviceDetail: DeviceDetailEntity, isInboundMessages: CardList?): SettingItem {
        var hint   = ""
        if (isInboundMessages != null && isInboundMessages.list?.any { !StringUtils.isEmpty(it.redDotId) }   == true) {
            hint = StringUtils.getString(R.string.device_remind_warm, null);
            // The reminder hint is only shown for bound devices, even when some card has a red
            // dot.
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
        // The badge needs both a maintenance change and a bound device. The change check is
        // skipped when the card list is null.
        if (hasMaintainChanged && this.deviceDetail?.statusInfo?.isBound == true) {
            item.badge = 1
        }

        return item
    }

    fun getDeviceSetting(): BaseEntity? {
        // Each model reads a different component class out of the detail. Unknown or null models
        // fall back to DeviceSettings, the same as "u10". The result is null when no detail is
        // loaded or the component is not of the expected type.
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

    fun scrollToTarget() {
        val recyclerView = recyclerView ?: return
        recyclerView.adapter?.notifyDataSetChanged()

        // Scroll to a certain position according to the parameters

        var count = windowShowedCount;
        // Auto-scroll only runs while fewer than two windows have been shown, so returning to this
        // screen does not jump again.
        if (count < 2) {
            val settingsStation = SettingsStation()
            settingsStation.parse(this.intent)
            val title = settingsStation.title
            // With no title in the launching intent, the list is left at its current position.
            if(StringUtils.isEmpty(title)) {
                return;
            }
            val itemCount = itemList.size
            for (position in 0 until itemCount) {
                // This guards against the list shrinking while the loop runs, because the loop
                // bound is taken once before it starts.
                if (position >= itemList.size) {
                    continue
                }
                val item = itemList[position]
                // Every matching title triggers a scroll, so with duplicate titles the last match
                // wins.
                if (item.title == title) {
                    recyclerView.scrollToPosition(position)
                }
            }
        }
    }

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
        // Dispatch matches on the localized title string, so an item only reacts if its title
        // equals one of these resources in the current locale.
        when (settingItem.title) {
            StringUtils.getString(R.string.device_settings_remind_clean, null) -> {
                openRemindSetting(settingItem.itemType)
            }

            StringUtils.getString(R.string.device_settings_guide_step, null) -> {
                // The current device and detail are posted before navigating, so the next screen
                // can read them. Both are forced non-null, and this throws if either has not
                // loaded yet.
                EventBus.get(DeviceDataReceiveEvent::class.java)
                    .onDeviceDataReceive(device!!, deviceDetail!!)
                val homeActivityStation = DeviceRoutes.guideStation()
                // The item's value must parse as an integer step, or toInt throws
                // NumberFormatException.
                homeActivityStation.step = settingItem.value.toInt()
                homeActivityStation.model = "u20"
                homeActivityStation.from = this.javaClass.name
                homeActivityStation.start(this)
            }

            StringUtils.getString(R.string.device_settings_catfeeder_item_dispense_title, null) -> {
                EventBus.get(DeviceDataReceiveEvent::class.java).onDeviceDataReceive(device!!, deviceDetail!!)
                val version = deviceInfo.statusInfo?.version
                // Firmware at or above 1.1.5 opens the new dispense screen and anything older
                // opens the legacy one. Example: "1.1.5" or "1.2.0" compares >= 0 and goes to the
                // new screen, while "1.1.4" goes to the legacy one.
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
                // When tryUnbind returns true, the lock toggle is skipped entirely.
                val isUnbind = DeviceUnbindHelper.tryUnbind(deviceInfo,);
                if(isUnbind){
                    return
                }
                device?.let { nonNullDevice ->
                    presenter?.let {
                        val deviceId = nonNullDevice.id
                        // groupId is forced non-null here. A device without a group throws instead
                        // of sending a request.
                        val groupId = nonNullDevice.groupId!!
                        // The new lock state is the inverse of the current one, so each tap
                        // toggles the lock. The parameter map is sized for exactly three entries.
                        val lockStatus = !customData.lockStatus
                        val repository = it.repository
                        val api = repository.remote.catFeederApi()
                        val params = HashMap<String, Any>(3)
                        params["deviceId"] = deviceId
                        params["groupId"] = groupId
                        params["lockStatus"] = lockStatus

                        HttpClient.asApi().request(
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
                        // A missing DeviceState counts as unlocked, so the request asks to lock.
                        // The catfeeder branch in onItemClick falls back to an empty DeviceStatus
                        // instead.
                        val lockStatus = !(customData?.lockStatus ?: false)
                        val repository = it.repository
                        val api = repository.remote.catSpringApi()
                        val params = HashMap<String, Any>(3)
                        params["deviceId"] = deviceId
                        params["groupId"] = groupId
                        params["lockStatus"] = lockStatus

                        // The response is requested as a raw String and mapped through
                        // ResponseMapper with a LockStatusParser that holds the requested state.
                        // The subscriber therefore sees the lock value that was sent, not one read
                        // back from the device.
                        HttpClient.asApi().request(
                            api.buildUrl(api.lockPath),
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
                EventBus.get(DeviceDataReceiveEvent::class.java).onDeviceDataReceive(device!!, deviceDetail!!)

                val station: Station = CatspringClearStation()
                station.setRoute("Device", DeviceRoutes.catspringCleanPaths[0], "com.oblenor.feature.device.view.activity.DeviceSettingCatspringClearActivity")
                station.start(this)
            }

            StringUtils.getString(R.string.device_settings_guide_step, null) -> {
                EventBus.get(DeviceDataReceiveEvent::class.java)
                    .onDeviceDataReceive(device!!, deviceDetail!!)

                val homeActivityStation = DeviceRoutes.guideStation()
                homeActivityStation.step = settingItem.value.toInt()
                homeActivityStation.model = "u30"
                homeActivityStation.from = this.javaClass.name
                homeActivityStation.start(this)
            }

            StringUtils.getString(R.string.device_settings_water_cycle_continue_model, null) -> {
                // The device and detail dump is only reported on beta builds or in the special
                // environment. Null ids are reported as 0.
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
                    // Without a groupId the cycle screen is not opened and no event is posted, but
                    // the diagnostic report above has already been sent.
                    if (it.groupId == null) {
                        return@let
                    }

                    EventBus.get(DeviceDataReceiveEvent::class.java).onDeviceDataReceive(device!!, deviceDetail!!)

                    DeviceRoutes.catspringCycleStation().start(this)
                }
            }
        }
    }

}
