/*
 * Reads the u11 guide step for the calibrate fragment. initDevice calls HttpClient directly rather
 * than a repository method: a GET to the active store's guideStepPath with deviceId, parsed into
 * DeviceGuideStep and handed with shortDelay to DeviceGuideU11InitSubscriber. The repository only
 * supplies the store and is passed on to the subscriber.
 */
package com.oblenor.feature.device.presenter

import app.base.PresenterView
import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.model2.DeviceGuideStep
import app.device.subscriber.DeviceGuideU11InitSubscriber
import com.oblenor.common.framwork.BasePresenter
import com.oblenor.feature.device.view.fragment.DeviceU11CalibrateFragment
import com.oblenor.lib.log.LogUtil
import network.HttpClient

/**
 * u11 weight calibration: reads the device's guide step, which the calibrate fragment shows.
 */
class DeviceGuideU11InitPresenter(
    val view: DeviceU11CalibrateFragment,
    val repository: DeviceRepository
) : BasePresenter<PresenterView, DeviceRepository>(view, repository) {

    val initView: DeviceU11CalibrateFragment
        get() = view

    /** shortDelay picks the second calibration title when the step arrives. */
    fun initDevice(device: Device, info: DeviceDetail, shortDelay: Boolean) {
        LogUtil.d("initDevice device:{} info:{} shortDelay:{}", device, info, shortDelay)
        val api = repository.remoteDatasource.activeStore
        // Capacity 1 for the single deviceId entry.
        val params = HashMap<String, Any>(1)
        params["deviceId"] = device.id
        HttpClient.getInstance()
            .get(api.url(api.guideStepPath), params, DeviceGuideStep::class.java, false)
            .subscribe(DeviceGuideU11InitSubscriber(this, device, info, shortDelay, repository))
    }
}
