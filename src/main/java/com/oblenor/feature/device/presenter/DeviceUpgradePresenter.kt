/*
 * Runs firmware upgrades against the ota.VersionApi endpoints of activeStore: listing devices with
 * updates, checking one device, starting an upgrade and polling its progress. Each method sends
 * one HttpClient request and hands the result to a subscriber built with this presenter and the
 * repository, and those subscribers report back to the view. The presenter holds no state beyond
 * its view and repository fields.
 */
package com.oblenor.feature.device.presenter

import com.oblenor.common.entity.UpgradeProgress
import com.oblenor.common.framwork.BasePresenter
import app.callback.DeviceTransferCallback
import app.device.controller.DeviceRepository
import network.HttpClient
import app.base.PresenterView
import app.network.RetryWithDelay
import app.device.subscriber.DeviceUpgradeObserver
import app.device.subscriber.DeviceUpgradeObserver3
import app.device.subscriber.DeviceUpgradeSubscriber
import app.device.subscriber.DeviceUpgradeSubscriber2
import app.core.FirmwareUpgradeMapper
import com.oblenor.common.entity.DeviceList
import com.oblenor.common.entity.UpgradeResponse
import app.device.subscriber.MapFunction
import app.device.subscriber.OtaStatusInvoker

class DeviceUpgradePresenter(view: DeviceTransferCallback, repository: DeviceRepository) :
    BasePresenter<PresenterView, DeviceRepository>(view, repository) {

    @JvmField
    val upgradeView: DeviceTransferCallback = view

    @JvmField
    val repository: DeviceRepository = repository

    /**
     * Sends both ids as strings and maps the reply through OtaStatusInvoker, which also gets the
     * ids and this presenter. On error it resubscribes under RetryWithDelay's policy before
     * DeviceUpgradeObserver sees the result.
     */
    fun queryUpgradeStatus(otaVersionId: Int, deviceId: Long) {
        // run makes activeStore the receiver, so buildUrl resolves on it and
        // this@DeviceUpgradePresenter is needed to reach the presenter.
        repository.remoteDatasource.activeStore.run {
            val params = HashMap<String, Any?>(2).apply {
                this["deviceId"] = deviceId.toString()
                this["otaVersionId"] = otaVersionId.toString()
            }
            HttpClient.getInstance().requestData(buildUrl("/ota.VersionApi/GetFirmwareUpgradeStatus"), params, UpgradeProgress::class.java, false)
                .map(MapFunction(2, OtaStatusInvoker(deviceId, otaVersionId, this@DeviceUpgradePresenter)))
                .retryWhen(RetryWithDelay(0, 3000) as io.reactivex.functions.Function<io.reactivex.Observable<Throwable>, io.reactivex.ObservableSource<*>>)
                .subscribe(DeviceUpgradeObserver(this@DeviceUpgradePresenter, deviceId, otaVersionId, repository))
        }
    }

    /** Checks the one device for a firmware update; the reply fills the single-device page. */
    fun checkOTAUpgrade(deviceId: Long) {
        val api = repository.remoteDatasource.activeStore
        val params = HashMap<String, Any?>(1)
        params["deviceId"] = deviceId
        // Unlike the other calls here, deviceId stays a Long and the URL is built with url rather
        // than buildUrl.
        HttpClient.getInstance().get(api.url("/ota.VersionApi/CheckFirmwareUpdate"), params, UpgradeResponse::class.java, false)
            .subscribe(DeviceUpgradeSubscriber2(this, deviceId, repository))
    }

    /** Loads every device with a firmware update, kept for the mine page as well. */
    fun checkApplyOTAUpgrade() {
        val api = repository.remoteDatasource.activeStore
        // No parameters are sent; FirmwareUpgradeMapper transforms the DeviceList before
        // DeviceUpgradeObserver3 receives it.
        HttpClient.getInstance().get(api.buildUrl("/ota.VersionApi/GetFirmwareUpdateList"), null, DeviceList::class.java, false)
            .map(FirmwareUpgradeMapper.INSTANCE)
            .subscribe(DeviceUpgradeObserver3(this, repository) as io.reactivex.Observer<DeviceList>)
    }

    /**
     * Starts the upgrade of the device to the given firmware; the subscriber then reports the
     * version id to the view, which polls queryUpgradeStatus.
     */
    fun startTransfer(deviceId: Long, otaVersionId: Int) {
        val api = repository.remoteDatasource.activeStore
        val params = HashMap<String, Any?>(2)
        params["deviceId"] = deviceId
        params["otaVersionId"] = otaVersionId
        // The reply body is not parsed (Void); DeviceUpgradeSubscriber is given both ids along
        // with the presenter.
        HttpClient.getInstance().post(api.buildUrl("/ota.VersionApi/StartFirmwareUpgrade"), params, Void::class.java, false, false)
            .subscribe(DeviceUpgradeSubscriber(this, deviceId, otaVersionId, repository) as io.reactivex.Observer<Any?>)
    }

}
