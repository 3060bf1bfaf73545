/*
 * Sends a device's schedule and setting changes to the server and passes each reply to a dedicated
 * subscriber built with this presenter and the repository. Every schedule method fills a map with
 * deviceId, groupId, one switch field (status, mode or enabled) and the start and end hour and
 * minute. It then sends that map through HttpClient to a path of one of the remoteDatasource
 * stores. The variants differ in store, path, number or string times, sendData or requestData, and
 * subscriber. enableTimeSetting and disableTimeSetting route through sendTimeSetting, which picks
 * the variant from the row key and item type; reboot, rename and reminder loading use repository
 * calls instead.
 */
package com.oblenor.feature.device.presenter

import app.api.paths.ItemLogger
import com.oblenor.common.framwork.BasePresenter
import com.oblenor.lib.log.LogUtil
import app.callback.LogListener
import app.device.controller.DeviceRepository
import app.device.controller.ResponseMapper
import network.HttpClient
import app.base.PresenterView
import app.device.model2.PilotLampSchedule
import app.device.model2.StopDispenseSchedule
import app.device.model2.TimeSlot
import app.device.model.Device
import app.device.subscriber.DeviceNameUpdateObserver
import app.device.subscriber.DeviceSettingsRemindObserver
import app.device.subscriber.DeviceSettingsObserver2
import app.device.subscriber.DeviceSettingsObserver6
import app.device.subscriber.DeviceSettingsSaveSubscriber
import app.device.subscriber.DeviceSettingsSubscriber2
import app.device.subscriber.DeviceSettingsSubscriber3
import app.device.subscriber.DeviceSettingsSubscriber4
import app.device.subscriber.DeviceSettingsSubscriber5
import app.device.subscriber.DeviceSettingsSubscriber6
import app.device.subscriber.DeviceSettingsSubscriber7
import app.device.subscriber.DeviceSettingsSyncSubscriber
import app.device.subscriber.RemoveDeviceObserver2

class DeviceSettingsPresenter(view: LogListener, repository: DeviceRepository) :
    BasePresenter<PresenterView, DeviceRepository>(view, repository) {

    @JvmField
    val settingsView: LogListener = view

    @JvmField
    val repository: DeviceRepository = repository

    /**
     * Calls the repository's restoreDevice for the device and group; RemoveDeviceObserver2 gets
     * the reply together with deviceId.
     */
    fun rebootDevice(deviceId: Long, groupId: Long) {
        LogUtil.d("rebootDevice:{} groupId:{}", deviceId, groupId)
        repository.restoreDevice(deviceId, groupId)
            .subscribe(RemoveDeviceObserver2(this, deviceId, repository))
    }

    /**
     * Copies the five TimeSlot values next to the ids and sends them to notifyStore's buzzerPath;
     * the reply is parsed as TimeSlot and handled by DeviceSettingsSubscriber5.
     */
    fun updateStatusSchedule(
        deviceId: Long,
        groupId: Long,
        params: TimeSlot
    ) {
        val paths = repository.remoteDatasource.notifyStore
        // The key strings are the request's field names, so renaming one changes what the server
        // receives.
        val map = HashMap<String, Any?>(7)
        map["deviceId"] = deviceId
        map["groupId"] = groupId
        map["status"] = params.status
        map["startHour"] = params.startHour
        map["startMinute"] = params.startMinute
        map["endHour"] = params.endHour
        map["endMinute"] = params.endMinute
        HttpClient.getInstance().sendData(paths.buildUrl(paths.buzzerPath), map, TimeSlot::class.java, false, true)
            .subscribe(DeviceSettingsSubscriber5(this, repository))
    }

    /**
     * Mode counterpart of updateStatusSchedule, sent to the feeder's pilotLampPath and parsed
     * as PilotLampSchedule.
     */
    fun updateModeSchedule(deviceId: Long, groupId: Long, params: PilotLampSchedule) {
        val paths = repository.remoteDatasource.notifyStore
        val map = HashMap<String, Any?>(7)
        map["deviceId"] = deviceId
        map["groupId"] = groupId
        map["mode"] = params.mode
        map["startHour"] = params.startHour
        map["startMinute"] = params.startMinute
        map["endHour"] = params.endHour
        map["endMinute"] = params.endMinute
        HttpClient.getInstance().sendData(paths.buildUrl(paths.pilotLampPath), map, PilotLampSchedule::class.java, false, true)
            .subscribe(DeviceSettingsSubscriber6(this, repository))
    }

    /**
     * Same request shape as updateStatusSchedule but with loose Int arguments, sent to
     * deviceStore's quanBuzzerPath and answered to DeviceSettingsSubscriber7; sendTimeSetting
     * calls it for non-light rows under key u31.
     */
    fun saveStatusSchedule(
        deviceId: Long,
        groupId: Long,
        status: Int,
        startHour: Int,
        startMinute: Int,
        endHour: Int,
        endMinute: Int
    ) {
        val paths = repository.remoteDatasource.deviceStore
        val map = HashMap<String, Any?>(3)
        map["deviceId"] = deviceId
        map["groupId"] = groupId
        map["status"] = status
        map["startHour"] = startHour
        map["startMinute"] = startMinute
        map["endHour"] = endHour
        map["endMinute"] = endMinute
        HttpClient.getInstance().sendData(paths.buildUrl(paths.quanBuzzerPath), map, TimeSlot::class.java, false, true)
            .subscribe(DeviceSettingsSubscriber7(this, repository))
    }

    /**
     * Mode twin of saveStatusSchedule: deviceStore's quanPilotLampPath, parsed as
     * PilotLampSchedule, answered to DeviceSettingsSyncSubscriber.
     */
    fun saveModeSchedule(
        deviceId: Long,
        groupId: Long,
        mode: Int,
        startHour: Int,
        startMinute: Int,
        endHour: Int,
        endMinute: Int
    ) {
        val paths = repository.remoteDatasource.deviceStore
        val map = HashMap<String, Any?>(3)
        map["deviceId"] = deviceId
        map["groupId"] = groupId
        map["startHour"] = startHour
        map["startMinute"] = startMinute
        map["endHour"] = endHour
        map["endMinute"] = endMinute
        map["mode"] = mode
        HttpClient.getInstance().sendData(paths.buildUrl(paths.quanPilotLampPath), map, PilotLampSchedule::class.java, false, true)
            .subscribe(DeviceSettingsSyncSubscriber(this, repository))
    }

    /**
     * Sent to settingStore's buzzerV2SettingPath; the only request in this presenter whose reply
     * passes through a ResponseMapper before reaching its subscriber, DeviceSettingsObserver6.
     */
    fun saveStatusScheduleByGroup(
        deviceId: Long,
        groupId: Long,
        status: Int,
        startHour: Int,
        startMinute: Int,
        endHour: Int,
        endMinute: Int
    ) {
        val paths = repository.remoteDatasource.settingStore
        val map = HashMap<String, Any?>(3)
        map["deviceId"] = deviceId
        map["groupId"] = groupId
        map["status"] = status
        map["startHour"] = startHour
        map["startMinute"] = startMinute
        map["endHour"] = endHour
        map["endMinute"] = endMinute
        HttpClient.getInstance().sendData(paths.buildUrl(paths.buzzerV2SettingPath), map, TimeSlot::class.java, false, true)
            .map(ResponseMapper(10, ItemLogger))
            .subscribe(DeviceSettingsObserver6(this, repository))
    }

    /**
     * Mode twin of saveStatusScheduleByGroup on settingStore's pilotLampV2SettingPath, with no
     * mapping step before DeviceSettingsSubscriber2.
     */
    fun saveModeScheduleByGroup(
        deviceId: Long,
        groupId: Long,
        mode: Int,
        startHour: Int,
        startMinute: Int,
        endHour: Int,
        endMinute: Int
    ) {
        val paths = repository.remoteDatasource.settingStore
        val map = HashMap<String, Any?>(3)
        map["deviceId"] = deviceId
        map["groupId"] = groupId
        map["mode"] = mode
        map["startHour"] = startHour
        map["startMinute"] = startMinute
        map["endHour"] = endHour
        map["endMinute"] = endMinute
        HttpClient.getInstance().sendData(paths.buildUrl(paths.pilotLampV2SettingPath), map, PilotLampSchedule::class.java, false, true)
            .subscribe(DeviceSettingsSubscriber2(this, repository))
    }

    /**
     * Same body as updateModeSchedule, but the path comes from statusStore rather than notifyStore
     * and DeviceSettingsSaveSubscriber handles the reply; sendTimeSetting uses it for light rows
     * under key u99.
     */
    fun updateModeScheduleAlt(deviceId: Long, groupId: Long, params: PilotLampSchedule) {
        val paths = repository.remoteDatasource.statusStore
        val map = HashMap<String, Any?>(7)
        map["deviceId"] = deviceId
        map["groupId"] = groupId
        map["mode"] = params.mode
        map["startHour"] = params.startHour
        map["startMinute"] = params.startMinute
        map["endHour"] = params.endHour
        map["endMinute"] = params.endMinute
        HttpClient.getInstance().sendData(paths.buildUrl(paths.pilotLampPath), map, PilotLampSchedule::class.java, false, true)
            .subscribe(DeviceSettingsSaveSubscriber(this, repository))
    }

    /**
     * Times travel as strings here and go out via requestData rather than sendData, to
     * deviceStore's buzzerV2Path. When called from sendTimeSetting they are the parsed Ints turned
     * back to text, so "07:05" arrives as "7" and "5", with the leading zeros dropped.
     */
    fun updateStatusScheduleText(
        deviceId: Long,
        groupId: Long,
        status: Int,
        startHour: String,
        startMinute: String,
        endHour: String,
        endMinute: String
    ) {
        val paths = repository.remoteDatasource.deviceStore
        val map = HashMap<String, Any?>(7)
        map["deviceId"] = deviceId
        map["groupId"] = groupId
        map["status"] = status
        map["startHour"] = startHour
        map["startMinute"] = startMinute
        map["endHour"] = endHour
        map["endMinute"] = endMinute
        HttpClient.getInstance().requestData(paths.buildUrl(paths.buzzerV2Path), map, TimeSlot::class.java, true)
            .subscribe(DeviceSettingsObserver2(this, repository))
    }

    /**
     * String-time mode twin of updateStatusScheduleText, sent to pilotLampV2Path and answered to
     * DeviceSettingsSubscriber3.
     */
    fun updateModeScheduleText(
        deviceId: Long,
        groupId: Long,
        mode: Int,
        startHour: String,
        startMinute: String,
        endHour: String,
        endMinute: String
    ) {
        val paths = repository.remoteDatasource.deviceStore
        val map = HashMap<String, Any?>(7)
        map["deviceId"] = deviceId
        map["groupId"] = groupId
        map["mode"] = mode
        map["startHour"] = startHour
        map["startMinute"] = startMinute
        map["endHour"] = endHour
        map["endMinute"] = endMinute
        HttpClient.getInstance().requestData(paths.buildUrl(paths.pilotLampV2Path), map, PilotLampSchedule::class.java, true)
            .subscribe(DeviceSettingsSubscriber3(this, repository))
    }

    /**
     * Carries an enabled field in place of status or mode and goes to notifyStore's
     * stopDispensePath, parsed as StopDispenseSchedule.
     */
    fun updateEnabledSchedule(deviceId: Long, groupId: Long, params: StopDispenseSchedule) {
        val paths = repository.remoteDatasource.notifyStore
        val map = HashMap<String, Any?>(7)
        map["deviceId"] = deviceId
        map["groupId"] = groupId
        map["enabled"] = params.enabled
        map["startHour"] = params.startHour
        map["startMinute"] = params.startMinute
        map["endHour"] = params.endHour
        map["endMinute"] = params.endMinute
        HttpClient.getInstance().sendData(paths.buildUrl(paths.stopDispensePath), map, StopDispenseSchedule::class.java, false, true)
            .subscribe(DeviceSettingsSubscriber4(this, repository) as io.reactivex.Observer<Any?>)
    }

    /**
     * Logs, then asks the repository to rename; DeviceNameUpdateObserver also receives the new
     * name.
     */
    fun updateDeviceName(deviceId: Long, name: String) {
        LogUtil.d("updateName deviceId:{} name:{}", deviceId, name)
        repository.updateName(deviceId, name)
            .subscribe(DeviceNameUpdateObserver(this, name, repository) as io.reactivex.Observer<Any?>)
    }

    /** Switches a time window on (1), through the schedule call of the device model named by key. */
    fun enableTimeSetting(deviceId: Long, groupId: Long, itemType: Int, key: String, startTime: String, endTime: String, weekString: String) {
        // The 1 becomes the status or mode value of whichever request sendTimeSetting chooses.
        sendTimeSetting(deviceId, groupId, itemType, key, startTime, endTime, weekString, 1)
    }

    /** Switches a time window off (2), keeping its times. */
    fun disableTimeSetting(deviceId: Long, groupId: Long, itemType: Int, key: String, startTime: String, endTime: String, weekString: String) {
        sendTimeSetting(deviceId, groupId, itemType, key, startTime, endTime, weekString, 2)
    }

    /**
     * Light rows (item types 12, 22, 32, 42, 52) go to the mode schedule, all others to the status
     * schedule; times come as "HH:mm". The schedule calls take no week, so weekString is only logged.
     */
    private fun sendTimeSetting(deviceId: Long, groupId: Long, itemType: Int, key: String, startTime: String, endTime: String, weekString: String, value: Int) {
        LogUtil.d("timeSetting deviceId:{} itemType:{} key:{} {}-{} week:{} value:{}", deviceId, itemType, key, startTime, endTime, weekString, value)
        // Splitting "08:30" gives [8, 30], and trim tolerates spaces around the parts. A part that
        // is not an integer throws NumberFormatException. A time without a colon makes start[1] or
        // end[1] throw IndexOutOfBoundsException when read. Parts after the second are ignored.
        val start = startTime.split(":").map { it.trim().toInt() }
        val end = endTime.split(":").map { it.trim().toInt() }
        // Only these five exact values count as light; any other item type, such as 23, takes the
        // status branch.
        val light = itemType == 12 || itemType == 22 || itemType == 32 || itemType == 42 || itemType == 52
        // The when has no else, so a key other than u31, u30, u10, u11, u20 or u99 sends nothing.
        // Example: key u30, itemType 22, "07:05" to "19:30", value 1 calls
        // updateModeScheduleText(..., 1, "7", "5", "19", "30").
        when (key) {
            "u31" -> if (light) saveModeSchedule(deviceId, groupId, value, start[0], start[1], end[0], end[1])
                else saveStatusSchedule(deviceId, groupId, value, start[0], start[1], end[0], end[1])
            "u30" -> if (light) updateModeScheduleText(deviceId, groupId, value, start[0].toString(), start[1].toString(), end[0].toString(), end[1].toString())
                else updateStatusScheduleText(deviceId, groupId, value, start[0].toString(), start[1].toString(), end[0].toString(), end[1].toString())
            "u10", "u11" -> if (light) saveModeScheduleByGroup(deviceId, groupId, value, start[0], start[1], end[0], end[1])
                else saveStatusScheduleByGroup(deviceId, groupId, value, start[0], start[1], end[0], end[1])
            "u20", "u99" -> if (light) {
                // u20 and u99 need a schedule object. Light rows build a PilotLampSchedule, which
                // u99 sends through the statusStore variant and u20 through the notifyStore one.
                val plan = PilotLampSchedule()
                plan.mode = value
                plan.startHour = start[0]
                plan.startMinute = start[1]
                plan.endHour = end[0]
                plan.endMinute = end[1]
                if (key == "u99") updateModeScheduleAlt(deviceId, groupId, plan) else updateModeSchedule(deviceId, groupId, plan)
            } else {
                // For non-light rows u99 has no separate path: both keys end in
                // updateStatusSchedule.
                val slot = TimeSlot()
                slot.status = value
                slot.startHour = start[0]
                slot.startMinute = start[1]
                slot.endHour = end[0]
                slot.endMinute = end[1]
                updateStatusSchedule(deviceId, groupId, slot)
            }
        }
    }

    /** Loads the device's reminder cards, as the reminder page does, for the reminder row. */
    fun getRemindInfo(device: Device) {
        // Queries group devices by the device's id and groupId with both flags true;
        // DeviceSettingsRemindObserver takes the reply.
        repository.getGroupDevices(true, true, device.id, device.groupId)
            .subscribe(DeviceSettingsRemindObserver(this, repository) as io.reactivex.Observer<Any?>)
    }

}
