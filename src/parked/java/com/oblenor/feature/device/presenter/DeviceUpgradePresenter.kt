package com.oblenor.feature.device.presenter

import com.oblenor.common.entity.UpgradeProgress
import com.oblenor.common.framwork.BasePresenter
import app.callback.DeviceTransferCallback
import app.device.controller.DeviceRepository
import network.HttpClient
import app.base.PresenterView
import app.network.RetryWithDelay
import app.device.subscriber.DeviceUpgradeObserver
import app.device.subscriber.MapFunction
import app.device.subscriber.OtaStatusInvoker

class DeviceUpgradePresenter(view: DeviceTransferCallback, repository: DeviceRepository) :
    BasePresenter<PresenterView, DeviceRepository>(view, repository) {

    @JvmField
    val upgradeView: DeviceTransferCallback = view

    @JvmField
    val repository: DeviceRepository = repository

    /**
     * Polls firmware upgrade progress. Ids are sent as strings, and the result is mapped through
     * OtaStatusInvoker before reaching the observer.
     */
    fun queryUpgradeStatus(otaVersionId: Int, deviceId: Long) {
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

}
