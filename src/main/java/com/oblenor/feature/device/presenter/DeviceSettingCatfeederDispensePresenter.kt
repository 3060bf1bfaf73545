/*
 * Loads a feeder's detail and saves its feeding plans. The detail comes from
 * repository.getDeviceDetail and goes to CatfeederSettingSubscriber. A schedule plan goes through
 * repository.saveSchedulePlan to CatfeederDispenseSubscriber. A feed plan is posted directly with
 * HttpClient to the notifyStore dispense path, read as a FeedPlanEntity, and handed to
 * CatfeederFeedSubscriber. Every observer gets this presenter and the repository. The calls are
 * independent, so no order is required.
 */
package com.oblenor.feature.device.presenter

import app.callback.GuideCallback
import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.model2.FeedPlanEntity
import app.device.subscriber.CatfeederDispenseSubscriber
import app.device.subscriber.CatfeederFeedSubscriber
import app.device.subscriber.CatfeederSettingSubscriber
import com.oblenor.common.framwork.BasePresenter
import network.HttpClient
import app.base.PresenterView

class DeviceSettingCatfeederDispensePresenter(
    val view: GuideCallback,
    val repository: DeviceRepository
) : BasePresenter<PresenterView, DeviceRepository>(
    view,
    repository
) {


    fun loadDeviceDetail(device: Device) {
        repository.getDeviceDetail(device).subscribe(
            CatfeederSettingSubscriber(this, repository) as io.reactivex.Observer<Any?>)
    }

    /**
     * The callers pass the minimum bowl weight fourth and the total weight as value.
     */
    fun saveSchedulePlan(
        device: Device,
        mode: Int,
        onceWeight: Int,
        minBowlWeight: Int,
        value: Int,
        startDays: List<*>,
        days: MutableList<*>?
    ) {
        // All arguments are forwarded in their given order, followed by true. The repository
        // receives the device's groupId unchanged.
        repository.saveSchedulePlan(
            device.id,
            device.groupId,
            mode, onceWeight, minBowlWeight, value, startDays, days, true)
            .subscribe(CatfeederDispenseSubscriber(
                this, repository) as io.reactivex.Observer<Any?>)
    }

    fun saveFeedPlan(device: Device, mode: Int, onceWeight: Int, totalWeight: Int) {
        val deviceId = device.id
        val groupId = device.groupId
        val apiPaths = repository.remoteDatasource.notifyStore
        // The capacity of 8 leaves room for the five keys put below.
        val map = HashMap<String, Any>(8)
        map["deviceId"] = deviceId
        map["groupId"] = groupId
        map["mode"] = mode
        map["onceWeight"] = onceWeight
        map["totalWeight"] = totalWeight
        // The five entries are the whole request body; mode and both weights are sent without any
        // range check.
        HttpClient.getInstance().async(
            apiPaths.getUrl(apiPaths.dispenseModeV2Path),
            map,
            FeedPlanEntity::class.java,
            false,
            true
        ).subscribe(CatfeederFeedSubscriber(
                this, repository))
    }

}
