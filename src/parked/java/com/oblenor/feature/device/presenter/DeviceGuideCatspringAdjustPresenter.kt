package com.oblenor.feature.device.presenter

import app.callback.WifiListener
import com.oblenor.common.framwork.BasePresenter
import network.HttpClient
import app.base.PresenterView
import app.device.controller.DeviceRepository
import app.device.subscriber.CatspringAdjustSubscriber

/**
 * Presenter for the catspring adjust guide step; it fetches the bowl adjust status.
 */
class DeviceGuideCatspringAdjustPresenter(
    val view: WifiListener,
    val repository: DeviceRepository
) : BasePresenter<PresenterView, DeviceRepository>(view, repository) {
    fun fetchAdjustData(deviceId: Long, groupId: Long) {
        repository.remoteDatasource.deviceStore.let {
            val req: MutableMap<String,Any> = HashMap(2)
            req["deviceId"] = deviceId
            req["groupId"] = groupId
            // The response is a raw String and is left for CatspringAdjustSubscriber to interpret.
            HttpClient.getInstance().request(it.buildUrl(it.getBowlAdjustStatusPath),req,String::class.java,false)
        }.subscribe(CatspringAdjustSubscriber(this, repository))
    }
}
