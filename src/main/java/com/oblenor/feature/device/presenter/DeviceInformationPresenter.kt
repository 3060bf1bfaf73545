package com.oblenor.feature.device.presenter

import app.base.PresenterView
import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.model2.DeviceMode
import app.device.model2.DeviceViewState
import app.device.subscriber.DeviceDetailHideObserver
import app.device.subscriber.DeviceDetailLoadObserver
import app.device.subscriber.DeviceDetailObserver2
import app.device.subscriber.DeviceDetailRefreshSubscriber
import app.device.subscriber.DeviceDetailSubscriber3
import app.device.subscriber.DeviceDetailSubscriber
import app.device.subscriber.DeviceInfoSubscriber2
import app.device.subscriber.DeviceDetailSubscriber2
import app.device.subscriber.DeviceInformationObserver3
import app.device.subscriber.DeviceDetailSubscriber5
import app.device.subscriber.DeviceInfoListSubscriber
import app.device.subscriber.DeviceInfoLoadFunction
import app.device.subscriber.DeviceRefreshSubscriber
import app.device.subscriber.DeviceUpgradeObserver2
import com.oblenor.common.entity.FirmwareUpdate
import com.oblenor.common.framwork.BasePresenter
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment
import com.oblenor.lib.log.LogUtil
import io.reactivex.Observable
import network.HttpClient

/**
 * Device detail page: the device state with its cards, the day's timeline and the page's commands
 * (clean, force clean, work mode, cat match, sync).
 */
@Suppress("UNCHECKED_CAST")
class DeviceInformationPresenter(
    val view: DeviceDetailFragment,
    val repository: DeviceRepository
) : BasePresenter<PresenterView, DeviceRepository>(view, repository) {

    val deviceInfoView: DeviceDetailFragment
        get() = view

    val baseView: DeviceDetailFragment
        get() = view

    val deviceController: DeviceRepository
        get() = repository

    /**
     * Reads the device detail, completes it into a view state (DeviceInfoLoadFunction) and
     * renders it; the timeline of date follows. refresh renders the cached detail first.
     */
    fun loadDeviceData(device: Device, date: String?, refresh: Boolean) {
        LogUtil.d("loadDeviceData device:{} date:{} refresh:{}", device, date, refresh)
        val load = DeviceInfoLoadFunction(device, this)
        (repository.getDeviceDetail(device) as Observable<Any>)
            .map { detail -> DeviceViewState().apply { deviceInfoEntity = detail as DeviceDetailEntity } }
            .flatMap { state -> load(state) as Observable<DeviceViewState> }
            .subscribe(DeviceDetailSubscriber5(refresh, device, this, repository))
        repository.fetchTimeline(device.id, device.groupId, 0L, device.model, date)
            .subscribe(DeviceDetailObserver2(this))
    }

    /** Reload after a change made on this page (e.g. a matched cat). */
    fun refreshDeviceInfo(device: Device, date: String?) {
        loadDeviceData(device, date, true)
    }

    /** Next timeline page after cursor (the last shown record id). */
    fun loadMoreTimeline(device: Device, info: DeviceDetail, cursor: Long, date: String?) {
        LogUtil.d("loadMoreTimeline device:{} info:{} cursor:{} date:{}", device, info, cursor, date)
        repository.fetchTimeline(device.id, device.groupId, cursor, device.model, date)
            .subscribe(DeviceInfoListSubscriber(this))
    }

    /** Asks the device to report its state again; the page reloads afterwards. */
    fun requestDeviceDetail(deviceId: Long, groupId: Long) {
        (repository.syncDeviceState(deviceId, groupId) as Observable<Void>)
            .subscribe(DeviceRefreshSubscriber(this, repository))
    }

    /** A refused clean (code 3000) offers the compelled clean on the page. */
    fun clean(deviceId: Long, groupId: Long) {
        val api = repository.remoteDatasource.settingStore
        HttpClient.getInstance()
            .post(api.url(api.cleanPath), commandParams(deviceId, groupId), Void::class.java, false, true)
            .subscribe(DeviceDetailHideObserver(this, repository))
    }

    fun forceClean(deviceId: Long, groupId: Long) {
        val api = repository.remoteDatasource.settingStore
        HttpClient.getInstance()
            .post(api.url(api.cleanForcePath), commandParams(deviceId, groupId), Void::class.java, false, true)
            .subscribe(DeviceDetailSubscriber3(this, repository))
    }

    /** The new mode is answered with the device mode, after which the page reloads. */
    fun setWorkMode(deviceId: Long, groupId: Long, mode: Int) {
        (repository.setActionMode(mode, deviceId, groupId) as Observable<DeviceMode>)
            .subscribe(DeviceDetailLoadObserver(this, repository))
    }

    /** Relates a visit record (logId) to a cat; the page reloads afterwards. */
    fun matchCat(deviceId: Long, groupId: Long, logId: Long, catId: Long, catName: String?) {
        val api = repository.remoteDatasource.settingStore
        val params = commandParams(deviceId, groupId)
        params["logId"] = logId
        params["catId"] = catId
        params["catName"] = catName
        HttpClient.getInstance()
            .post(api.url(api.relationCatPath), params, Void::class.java, false, true)
            .subscribe(DeviceDetailRefreshSubscriber(this, repository))
    }

    /** Firmware check: the answer sets the settings menu badge. */
    fun checkOTAUpgrade(deviceId: Long) {
        (repository.checkFirmwareUpdate(deviceId) as Observable<FirmwareUpdate?>)
            .subscribe(DeviceUpgradeObserver2(deviceId, this, repository))
    }

    /** Reports a notice to the api its dialog button names. */
    fun readNotice(deviceId: Long, groupId: Long, api: String) {
        repository.requestByApi(deviceId, groupId, api)
            .subscribe(DeviceInformationObserver3(this, repository))
    }

    /** Reset confirmed on the page: the model's data on the device is cleared. */
    fun sendDeviceSetting(model: String?, deviceId: Long, groupId: Long) {
        (repository.deleteDeviceWithModel(deviceId, groupId, model) as Observable<Void>)
            .subscribe(DeviceDetailSubscriber2(this, repository))
    }

    /** Upload confirmed on the page: the device sends its full data (model action 1). */
    fun sendFullData(deviceId: Long, groupId: Long, model: String?) {
        (repository.setActionWithModel(deviceId, groupId, model, false) as Observable<Void>)
            .subscribe(DeviceInfoSubscriber2(this, repository))
    }

    fun sendWeightInterval(deviceId: Long, groupId: Long, weight: Int) {
        repository.setWeight(deviceId, groupId, weight)
            .subscribe(DeviceDetailSubscriber(this, repository))
    }

    private fun commandParams(deviceId: Long, groupId: Long): HashMap<String, Any?> {
        val params = HashMap<String, Any?>(5)
        params["deviceId"] = deviceId
        params["groupId"] = groupId
        return params
    }
}
