package com.oblenor.feature.device.presenter

import app.base.BaseView
import app.base.PresenterView
import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.model2.ChatMessageItem
import app.device.model2.DeviceMode
import app.device.model2.DeviceModelInfo
import app.device.model2.DeviceViewState
import app.device.subscriber.DeviceDetailHideObserver
import app.device.subscriber.DeviceDetailLoadObserver
import app.device.subscriber.DeviceDetailObserver2
import app.device.subscriber.DeviceDetailRefreshSubscriber
import app.device.subscriber.DeviceDetailSubscriber3
import app.device.subscriber.DeviceDetailSubscriber
import app.device.subscriber.DeviceInfoSubscriber2
import app.device.subscriber.DeviceInformationCommandObserver
import app.device.subscriber.DeviceInformationStateObserver
import app.device.subscriber.DeviceInformationTimelineObserver
import app.device.subscriber.DeviceDetailSubscriber2
import app.device.subscriber.DeviceInformationObserver3
import app.device.subscriber.DeviceDetailSubscriber5
import app.device.subscriber.DeviceInfoListSubscriber
import app.device.subscriber.DeviceInfoLoadFunction
import app.device.subscriber.DeviceRefreshSubscriber
import app.device.subscriber.DeviceUpgradeObserver2
import com.oblenor.common.entity.FirmwareUpdate
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.framwork.BasePresenter
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment
import com.oblenor.lib.log.LogUtil
import io.reactivex.Observable
import contract.DeviceInformationView
import java.util.LinkedList
import network.HttpClient

/**
 * Device detail page: the device state with its cards, the day's timeline and the page's commands
 * (clean, force clean, work mode, cat match, sync). It also serves the older information tab
 * (DeviceInformationView), which renders the detail's cards and the day's timeline as one list.
 */
@Suppress("UNCHECKED_CAST")
class DeviceInformationPresenter(
    val pageView: BaseView,
    val repository: DeviceRepository
) : BasePresenter<PresenterView, DeviceRepository>(pageView, repository) {

    /** The detail page, when this presenter serves one. */
    val view: DeviceDetailFragment
        get() = pageView as DeviceDetailFragment

    /** The information tab, when this presenter serves one. */
    val informationView: DeviceInformationView
        get() = pageView as DeviceInformationView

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
        val timeline = repository.fetchTimeline(device.id, device.groupId, cursor, device.model, date)
        if (pageView is DeviceInformationView) {
            timeline.subscribe(DeviceInformationTimelineObserver(true, false, this))
            return
        }
        timeline.subscribe(DeviceInfoListSubscriber(this))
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
            .subscribe(if (pageView is DeviceInformationView) DeviceInformationCommandObserver(this, repository) else DeviceDetailHideObserver(this, repository))
    }

    fun forceClean(deviceId: Long, groupId: Long) {
        val api = repository.remoteDatasource.settingStore
        HttpClient.getInstance()
            .post(api.url(api.cleanForcePath), commandParams(deviceId, groupId), Void::class.java, false, true)
            .subscribe(if (pageView is DeviceInformationView) DeviceInformationCommandObserver(this, repository) else DeviceDetailSubscriber3(this, repository))
    }

    /** The new mode is answered with the device mode, after which the page reloads. */
    fun setWorkMode(deviceId: Long, groupId: Long, mode: Int) {
        (repository.setActionMode(mode, deviceId, groupId) as Observable<DeviceMode>)
            .subscribe(if (pageView is DeviceInformationView) DeviceInformationCommandObserver(this, repository) else DeviceDetailLoadObserver(this, repository))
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
            .subscribe(if (pageView is DeviceInformationView) DeviceInformationCommandObserver(this, repository) else DeviceDetailRefreshSubscriber(this, repository))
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

    /**
     * Information tab: the device detail, rendered as the tab's state; the timeline of date is
     * loaded once it is shown. showLoading shows the loading dialog meanwhile.
     */
    fun loadDeviceInformation(device: Device, date: String?, showLoading: Boolean) {
        LogUtil.d("loadDeviceInformation device:{} date:{} showLoading:{}", device, date, showLoading)
        (repository.getDeviceDetail(device) as Observable<Any>)
            .map { detail -> DeviceViewState().apply { deviceInfoEntity = detail as DeviceDetailEntity } }
            .subscribe(DeviceInformationStateObserver(device, date, showLoading, this, repository))
    }

    /** Information tab: the timeline of date, in place of the one shown. */
    fun loadDayData(device: Device, date: String?, showLoading: Boolean) {
        LogUtil.d("loadDayData device:{} date:{} showLoading:{}", device, date, showLoading)
        repository.fetchTimeline(device.id, device.groupId, 0L, device.model, date)
            .subscribe(DeviceInformationTimelineObserver(false, showLoading, this))
    }

    /**
     * Information tab rows of a loaded state: the detail's cards in the order of their item types,
     * then the head of the day picker.
     */
    fun createDeviceInfoList(device: Device, state: DeviceViewState): List<TypedItem> {
        val list = LinkedList<TypedItem>()
        state.deviceInfoEntity?.let { info ->
            list.addAll(
                info.map.values.filterIsInstance<TypedItem>()
                    .filter { it !is ChatMessageItem }
                    .sortedBy { it.itemType }
            )
        }
        list.add(DeviceModelInfo(device.model))
        return list
    }

    /** Feeds gear portions now (feeder); the tab loads its device again afterwards. */
    fun dispense(deviceId: Long, groupId: Long, gear: Int) {
        val api = repository.remoteDatasource.notifyStore
        val params = commandParams(deviceId, groupId)
        params["weight"] = gear
        HttpClient.getInstance()
            .post(api.url(api.dispensePath), params, Void::class.java, false, true)
            .subscribe(DeviceInformationCommandObserver(this, repository))
    }

    private fun commandParams(deviceId: Long, groupId: Long): HashMap<String, Any?> {
        val params = HashMap<String, Any?>(5)
        params["deviceId"] = deviceId
        params["groupId"] = groupId
        return params
    }
}
