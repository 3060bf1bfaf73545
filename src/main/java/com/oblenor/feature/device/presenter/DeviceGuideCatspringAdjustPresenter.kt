/*
 * Drives the bowl-adjust step of a device guide. fetchAdjustData requests the bowl adjust status
 * for a device and group and hands the String reply to CatspringAdjustSubscriber. saveAdjustedData
 * records init step 5 through the repository and passes the Int result to
 * CatspringAdjustObserver2, together with the device, detail and bundle.
 */
package com.oblenor.feature.device.presenter

import app.callback.WifiListener
import com.oblenor.common.framwork.BasePresenter
import network.HttpClient
import app.base.PresenterView
import app.device.controller.DeviceRepository
import app.device.subscriber.CatspringAdjustSubscriber
import android.os.Bundle
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.subscriber.CatspringAdjustObserver2

class DeviceGuideCatspringAdjustPresenter(
    val view: WifiListener,
    val repository: DeviceRepository
) : BasePresenter<PresenterView, DeviceRepository>(view, repository) {
    fun fetchAdjustData(deviceId: Long, groupId: Long) {
        // The let block returns the request observable, so subscribe attaches to the HTTP call
        // made inside it.
        repository.remoteDatasource.deviceStore.let {
            val req: MutableMap<String,Any> = HashMap(2)
            req["deviceId"] = deviceId
            req["groupId"] = groupId
            HttpClient.getInstance().request(it.buildUrl(it.getBowlAdjustStatusPath),req,String::class.java,false)
        }.subscribe(CatspringAdjustSubscriber(this, repository))
    }

    /** Records the bowl adjust (u30 init step 5); the next step goes on through CatspringAdjustObserver2. */
    @Suppress("UNCHECKED_CAST")
    fun saveAdjustedData(device: Device, info: DeviceDetail, args: Bundle) {
        (repository.updateInitStep(device.id, 5, false) as io.reactivex.Observable<Int>)
            .subscribe(CatspringAdjustObserver2(this, device, info, args, repository))
    }
}
