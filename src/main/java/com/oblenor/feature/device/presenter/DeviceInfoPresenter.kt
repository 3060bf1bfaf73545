/*
 * Presenter for the device info screen. It turns user actions into backend requests and reports
 * the results through observers built from this presenter and the repository. Device actions and
 * mode changes go through repository methods. Single commands share command(), which posts a
 * parameter map over HttpClient. The view is cast to DeviceInfoFragment when the firmware check
 * answers, so any other view type fails at that point. Calls do not depend on each other, and the
 * presenter keeps no state between them beyond the view and repository.
 */
package com.oblenor.feature.device.presenter

import app.modules.feature.home.contract.DeviceInfoView
import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.subscriber.DeviceInfoLoadingObserver
import app.device.subscriber.DeviceGroupListSubscriber
import app.device.subscriber.DeviceInfoLoadingSubscriber2
import app.device.subscriber.DeviceInfoObserver3
import app.network.DefaultObserver
import com.oblenor.common.entity.FirmwareUpdate
import com.oblenor.feature.device.view.fragment.DeviceInfoFragment
import network.HttpClient
import com.oblenor.common.framwork.BasePresenter
import com.oblenor.lib.log.LogUtil

class DeviceInfoPresenter(val view: DeviceInfoView, val repository: DeviceRepository) :
    BasePresenter<DeviceInfoView, DeviceRepository>(view, repository) {


    /**
     * Note the order of arguments: action comes first here but third in the repository call, so
     * callers must not reorder them when switching to setActionMode. The raw cast lets the
     * subscriber receive any value the repository emits.
     */
    fun sendAction(action: Int, deviceId: Long, groupId: Long) {
        LogUtil.d("deviceId:{} groupId:{} action:{}", deviceId, groupId, action)
        // The trailing true is passed through unchanged to sendDeviceAction.
        repository.sendDeviceAction(deviceId, groupId, action,true).subscribe(
            DeviceInfoLoadingSubscriber2(
                this,
                repository
            ) as io.reactivex.Observer<Any?>
        )
    }

    /**
     * Forwards the four values in the same order they arrive, with no defaulting. Results go to
     * DeviceInfoLoadingObserver instead of the subscriber used by sendAction.
     */
    fun setActionMode(deviceId: Long, groupId: Long, action: Int, value: Int) {
        LogUtil.d("deviceId:{} groupId:{}", deviceId, groupId)
        repository.sendActionWithMode(
            deviceId,
            groupId,
            action,
            value,
        ).subscribe(
            DeviceInfoLoadingObserver(
                this,
                repository
            ) as io.reactivex.Observer<Any?>
        )
    }

    /** Posts one device command with the ids and the given values; DeviceInfoObserver3 brackets it with loading. */
    private fun command(deviceId: Long, groupId: Long, path: String, values: Map<String, Any?> = emptyMap()) {
        LogUtil.d("command deviceId:{} groupId:{} path:{} values:{}", deviceId, groupId, path, values)
        // The store is used only to resolve path into a full URL.
        val api = repository.remoteDatasource.settingStore
        // The caller's map is copied, so the ids added below never change it.
        val params = HashMap<String, Any?>(values)
        params["deviceId"] = deviceId
        // The ids are written after the copy, so they replace any deviceId or groupId key in
        // values. For example, values {"type"=2} becomes {type=2, deviceId, groupId}.
        params["groupId"] = groupId
        HttpClient.getInstance().post(api.url(path), params, Void::class.java, false, true)
            .subscribe(DeviceInfoObserver3(this, repository))
    }

    /** Empties the litter: the one catta command (CleanCompel) no other menu item sends. */
    fun pour(device: Device) =
        command(device.id, device.groupId ?: 0L, repository.remoteDatasource.settingStore.cleanCompelPath)

    /**
     * The calibration type travels as the "type" entry next to the ids.
     */
    fun calibrate(type: Int, deviceId: Long, groupId: Long) =
        command(deviceId, groupId, repository.remoteDatasource.settingStore.calibratePath, mapOf("type" to type))

    fun removeSmell(deviceId: Long, groupId: Long) =
        command(deviceId, groupId, repository.remoteDatasource.settingStore.deodorizePath)

    /**
     * A null model is still sent as a "model" key with a null value, because params allows null
     * values.
     */
    fun cleanDebug(deviceId: Long, groupId: Long, model: String?) =
        command(deviceId, groupId, repository.remoteDatasource.settingStore.cleanForcePath, mapOf("model" to model))

    fun flatten(deviceId: Long, groupId: Long) =
        command(deviceId, groupId, repository.remoteDatasource.settingStore.smoothSandPath)

    fun restart(deviceId: Long, groupId: Long) =
        command(deviceId, groupId, repository.remoteDatasource.settingStore.rebootPath)

    /**
     * The path is resolved from deviceStore, not settingStore, but is still posted through the
     * settingStore URL builder in command().
     */
    fun temperatureCalibrate(deviceId: Long, groupId: Long) =
        command(deviceId, groupId, repository.remoteDatasource.deviceStore.bowlAdjustPath)

    /**
     * The path comes from userStore and is posted like the other commands.
     */
    fun filmDebugActivate(deviceId: Long, groupId: Long) =
        command(deviceId, groupId, repository.remoteDatasource.userStore.activeFilterPath)

    /**
     * Sends both status and type next to the ids; other keys are not checked.
     */
    fun calibrateWeight(deviceId: Long, groupId: Long, status: Int, type: Int) =
        command(deviceId, groupId, repository.remoteDatasource.settingStore.weightAdjustPath, mapOf("status" to status, "type" to type))

    /** The menu badge shows when the device has a firmware update. */
    fun checkOTAUpgrade(deviceId: Long) {
        // The request is not tied to a loading observer, so only the badge reacts to the answer.
        repository.checkFirmwareUpdate(deviceId).subscribe(object : DefaultObserver<Any>() {
            override fun onNext(t: Any) {
                // The base handling runs before the cast. A response that is not a FirmwareUpdate
                // throws after super.onNext has already run.
                super.onNext(t)
                (view as DeviceInfoFragment).refreshMenuBadge((t as FirmwareUpdate).hasNew())
            }
        })
    }

    /**
     * The suppression covers the cast of DeviceGroupListSubscriber to a raw Observer in the call
     * below.
     */
    @Suppress("UNCHECKED_CAST")
    fun getDeviceList() {
        repository.getAllDevices().subscribe(DeviceGroupListSubscriber(this) as io.reactivex.Observer<Any?>)
    }
}
