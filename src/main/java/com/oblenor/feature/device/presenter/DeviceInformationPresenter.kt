/*
 * Backs two kinds of page through pageView: the device detail fragment and the older information
 * tab. Loading reads the device detail, wraps it in a DeviceViewState and hands it to a
 * subscriber, while the day's timeline is requested separately. createDeviceInfoList turns a
 * loaded state into the typed rows a page renders. The commands post through HttpClient or the
 * repository. Most pick their observer by checking, at call time, whether pageView is a
 * DeviceInformationView, so one presenter answers either page. The view and informationView
 * getters cast pageView on every read and throw ClassCastException when it is the other kind.
 */
package com.oblenor.feature.device.presenter

import app.base.BaseView
import app.base.PresenterView
import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.model2.ChartListEntity
import app.device.model2.DeviceSettings
import app.device.model2.DeviceState
import app.device.model2.DeviceStatus
import app.device.model2.DeviceStatusInfo
import app.device.model2.DeviceSupply
import app.device.model2.DeviceSwitchEntity
import app.device.model2.DeviceUvcLamp
import app.device.model2.HeaterDeviceState
import app.device.model2.HeaterSettingEntity
import app.device.model2.RecordListEntity
import app.device.model2.WeatherInfoEntity
import app.support.AppInfo
import app.support.VersionComparator
import com.google.gson.JsonObject
import com.oblenor.common.entity.DeviceVersionItem
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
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

    /**
     * deviceInfoView and baseView are further names for view, with the same cast; deviceController
     * returns repository itself.
     */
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
        // A new DeviceInfoLoadFunction is built per call, bound to this device and presenter.
        // flatMap uses it to complete the state before DeviceDetailSubscriber5 renders it.
        val load = DeviceInfoLoadFunction(device, this)
        (repository.getDeviceDetail(device) as Observable<Any>)
            .map { detail -> DeviceViewState().apply { deviceInfoEntity = detail as DeviceDetailEntity } }
            .flatMap { state -> load(state) as Observable<DeviceViewState> }
            .subscribe(DeviceDetailSubscriber5(refresh, device, this, repository))
        // The timeline request starts at once beside the detail request, not after it, so either
        // answer may arrive first. Cursor 0L asks for the first page.
        repository.fetchTimeline(device.id, device.groupId, 0L, device.model, date)
            .subscribe(DeviceDetailObserver2(this))
    }

    /** Reload after a change made on this page (e.g. a matched cat). */
    fun refreshDeviceInfo(device: Device, date: String?) {
        // Same requests as loadDeviceData, with refresh true.
        loadDeviceData(device, date, true)
    }

    /** Next timeline page after cursor (the last shown record id). */
    fun loadMoreTimeline(device: Device, info: DeviceDetail, cursor: Long, date: String?) {
        LogUtil.d("loadMoreTimeline device:{} info:{} cursor:{} date:{}", device, info, cursor, date)
        // The cursor takes the place of the 0L that loadDeviceData passes for the first page.
        val timeline = repository.fetchTimeline(device.id, device.groupId, cursor, device.model, date)
        // The information tab gets DeviceInformationTimelineObserver and returns here; every other
        // page gets DeviceInfoListSubscriber.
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
        // Follows the pattern of the other commands: a settingStore path, deviceId and groupId
        // from commandParams, and the observer picked by the type of pageView. Here the detail
        // page gets DeviceDetailHideObserver.
        val api = repository.remoteDatasource.settingStore
        HttpClient.getInstance()
            .post(api.url(api.cleanPath), commandParams(deviceId, groupId), Void::class.java, false, true)
            .subscribe(if (pageView is DeviceInformationView) DeviceInformationCommandObserver(this, repository) else DeviceDetailHideObserver(this, repository))
    }

    /**
     * The compelled clean: the same params as clean, posted to cleanForcePath, with
     * DeviceDetailSubscriber3 on the detail page.
     */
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
        // commandParams holds two entries, and the three added here make five, its initial
        // capacity. catName may be null and is stored as null.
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
        // api is passed unchanged to requestByApi; no path is built here.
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

    /**
     * The weight goes through repository.setWeight. DeviceDetailSubscriber handles the answer on
     * either page, with no check of pageView.
     */
    fun sendWeightInterval(deviceId: Long, groupId: Long, weight: Int) {
        repository.setWeight(deviceId, groupId, weight)
            .subscribe(DeviceDetailSubscriber(this, repository))
    }

    /**
     * Information tab: the device detail, rendered as the tab's state; the timeline of date is
     * loaded once it is shown. showLoading shows the loading dialog meanwhile.
     */
    fun loadDeviceInformation(device: Device, date: String?, showLoading: Boolean) {
        // Unlike loadDeviceData, the state is not completed by DeviceInfoLoadFunction and no
        // timeline is requested here. DeviceInformationStateObserver receives date and showLoading
        // for what follows.
        LogUtil.d("loadDeviceInformation device:{} date:{} showLoading:{}", device, date, showLoading)
        (repository.getDeviceDetail(device) as Observable<Any>)
            .map { detail -> DeviceViewState().apply { deviceInfoEntity = detail as DeviceDetailEntity } }
            .subscribe(DeviceInformationStateObserver(device, date, showLoading, this, repository))
    }

    /** Information tab: the timeline of date, in place of the one shown. */
    fun loadDayData(device: Device, date: String?, showLoading: Boolean) {
        LogUtil.d("loadDayData device:{} date:{} showLoading:{}", device, date, showLoading)
        // Cursor 0L asks for the first page of date, unlike the caller-given cursor in
        // loadMoreTimeline.
        repository.fetchTimeline(device.id, device.groupId, 0L, device.model, date)
            .subscribe(DeviceInformationTimelineObserver(false, showLoading, this))
    }

    /**
     * The page's rows of a loaded state, in the order of their item types: location (1), status
     * (2), info (3), supplies (4) and chart (5) as the detail holds them, then the head of the day
     * picker. The status and info cards read the device's settings (settingState) and readings
     * (data: left, middle, right); the heater (u99) has its own three cards.
     */
    fun createDeviceInfoList(device: Device, state: DeviceViewState): List<TypedItem> {
        // The list always ends with DeviceModelInfo, so a state without a detail gives one row.
        // Example: a u99 gives HeaterDeviceState, HeaterSettingEntity, DeviceUvcLamp and
        // DeviceModelInfo. Any other model with two supplies and no charts gives
        // WeatherInfoEntity, DeviceSwitchEntity, DeviceStatusInfo, RecordListEntity and
        // DeviceModelInfo.
        val list = LinkedList<TypedItem>()
        val info = state.deviceInfoEntity
        if (info != null) {
            val model = device.model
            val hardwareVer = info.statusInfo?.hardwareVer
            val cards = LinkedList<DeviceVersionItem>()
            if (model == "u99") {
                // A missing heater setting falls back to a new HeaterSettingEntity, so the u99
                // always gets its three cards.
                val heater = info.getSetting(HeaterSettingEntity::class.java) ?: HeaterSettingEntity()
                cards.add(HeaterDeviceState().apply {
                    // A missing statusInfo counts as offline and unbound. isOnline is set first
                    // because stopWork and showStatus below read it.
                    isOnline = info.statusInfo?.isOnline == true
                    bound = info.statusInfo?.isBound == true
                    heaterSwitchOn = heater.heaterSwitch == 1
                    stopWork = !isOnline
                    showStatus = isOnline
                    workStatusText = info.dataUpdatedText
                    // The first reading becomes the temperature; with no readings,
                    // currentTemperature keeps the card's default.
                    info.data?.firstOrNull()?.let { currentTemperature = it.value.toString() }
                })
                cards.add(heater)
                cards.add(info.getSetting(DeviceUvcLamp::class.java) ?: DeviceUvcLamp())
            } else {
                // The location row is built by parsing a JsonObject that holds only address into
                // WeatherInfoEntity; a missing location gives an empty address. It goes into list
                // directly, not into cards.
                list.add(AppInfo.getGson().fromJson(JsonObject().apply {
                    addProperty("address", info.location?.name ?: "")
                }, WeatherInfoEntity::class.java))
                // lockStatus, disturbStatus and power are the settings' own keys
                cards.add((info.getSetting(DeviceSwitchEntity::class.java) ?: DeviceSwitchEntity()).apply {
                    dataUpdatedText = info.dataUpdatedText
                })
                cards.add(createStatusInfo(model, info))
                // Supplies are added only when the list is non-empty, each wrapped in a
                // DeviceSupply inside a new LinkedList.
                info.supplyList?.takeIf { it.isNotEmpty() }?.let { supplies ->
                    cards.add(RecordListEntity().apply { this.list = LinkedList(supplies.map { DeviceSupply(it) }) })
                }
                // Charts are added only when the list is non-empty, and the detail's list is
                // assigned as is.
                info.chartList?.takeIf { it.isNotEmpty() }?.let { charts ->
                    cards.add(ChartListEntity().apply { chartList = charts })
                }
            }
            // Every card, the heater ones included, gets the model and hardware version. The
            // location row and DeviceModelInfo are not cards and get neither.
            for (card in cards) {
                card.deviceModel = model
                card.hardwareVer = hardwareVer
            }
            list.addAll(cards)
        }
        list.add(DeviceModelInfo(device.model))
        return list
    }

    /** The info card: the three readings, and the model's modes from its settings. */
    private fun createStatusInfo(model: String?, info: DeviceDetail): DeviceStatusInfo {
        val status = DeviceStatusInfo()
        // A null data list counts as empty. getOrNull leaves a side unset when there are fewer
        // than three readings: two readings fill left and middle, and right keeps its default.
        val readings = info.data ?: emptyList()
        readings.getOrNull(0)?.let { status.leftTitle = it.name; status.leftValue = it.value.toString(); status.leftValueUnit = it.unit; status.leftTip = it.desc }
        readings.getOrNull(1)?.let { status.middleTitle = it.name; status.middleValue = it.value.toString(); status.middleValueUnit = it.unit; status.middleTip = it.desc }
        readings.getOrNull(2)?.let { status.rightTitle = it.name; status.rightValue = it.value.toString(); status.rightValueUnit = it.unit; status.rightTip = it.desc }
        // A null statusInfo or workStatus counts as 0, so workStatus is true only for a value
        // above 0.
        status.workStatus = (info.statusInfo?.workStatus ?: 0) > 0
        status.dataUpdatedText = info.dataUpdatedText
        // Models other than u10, u11, u20, u30 and u31, the heater included, get only the
        // readings, workStatus and dataUpdatedText.
        when (model) {
            "u10", "u11" -> {
                // the litter boxes' settings; a fountain's clean plan (CleanPlan) has an int status
                val settings = info.getSetting(DeviceSettings::class.java)
                // Cleaning mode 1 is manual; any other mode cleans by itself.
                val mode = settings?.cleanMode?.mode ?: 1
                status.cattaMode = mode
                status.cattaAutoClean = mode != 1
                status.cattaAutoCover = settings?.isAutoCover == true
                // isNewHardware is true when the hardware version compares at or above 2.0.0.
                status.isNewHardware = VersionComparator.compareVersion(info.statusInfo?.hardwareVer, "2.0.0") >= 0
                // Example: mode 4 or 5 gives the stool text, mode 3 the cycle text, mode 2 the
                // normal text, and mode 1 or any value not listed gives the default text.
                status.cattaModeContent = StringUtils.getString(
                    when (mode) {
                        2 -> R.string.device_settings_clean_model_normal
                        3 -> R.string.device_settings_clean_model_cycle
                        4, 5 -> R.string.device_settings_clean_model_stool
                        else -> R.string.device_settings_clean_model_default
                    }
                )
            }
            "u20" -> {
                // A missing setting or dispense mode counts as 1, which shows the auto text; every
                // other mode shows the period text.
                status.mode = info.getSetting(DeviceStatus::class.java)?.dispenseMode?.mode ?: 1
                status.modeContent = StringUtils.getString(
                    if (status.mode == 1) R.string.device_settings_catfeeder_dispense_model_auto
                    else R.string.device_settings_catfeeder_dispense_model_period
                )
                // workContent is the dispense text for every u20, whatever the mode.
                status.workContent = StringUtils.getString(R.string.device_info_menu_dispense)
            }
            "u30" -> {
                val deviceState = info.getSetting(DeviceState::class.java)
                // Only a positive clean mode is set. A value of 0, a negative value or a missing
                // setting leaves catspringCleanMode at its default.
                deviceState?.cleanMode?.mode?.takeIf { it > 0 }?.let { status.catspringCleanMode = it }
                deviceState?.waterCycle?.let { status.waterCycle = it.mode }
            }
            "u31" -> {
                // The raw settings state is read by its workMode key and parsed into a DeviceMode;
                // a missing key leaves catspringMiniMode unset.
                info.getSettingState()?.get("workMode")?.let {
                    status.catspringMiniMode = AppInfo.getGson().fromJson(it, DeviceMode::class.java).mode
                }
            }
        }
        return status
    }

    /** Feeds gear portions now (feeder); the page loads its device again afterwards. */
    fun dispense(deviceId: Long, groupId: Long, gear: Int) {
        // Posted to notifyStore, not settingStore, with gear sent under the weight key.
        val api = repository.remoteDatasource.notifyStore
        val params = commandParams(deviceId, groupId)
        params["weight"] = gear
        HttpClient.getInstance()
            .post(api.url(api.dispensePath), params, Void::class.java, false, true)
            .subscribe(if (pageView is DeviceInformationView) DeviceInformationCommandObserver(this, repository) else DeviceDetailRefreshSubscriber(this, repository))
    }

    private fun commandParams(deviceId: Long, groupId: Long): HashMap<String, Any?> {
        // Capacity 5 leaves room for the entries callers add: matchCat adds three, dispense one.
        val params = HashMap<String, Any?>(5)
        params["deviceId"] = deviceId
        params["groupId"] = groupId
        return params
    }
}
