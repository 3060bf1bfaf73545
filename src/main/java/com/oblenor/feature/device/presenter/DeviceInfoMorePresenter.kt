/*
 * Loads the "more" page of one identifier. loadDeviceInfo fetches the identifier record as a raw
 * string and parses it twice with gson, once as StatChart and once as ChatMessageList.
 * DeviceDataMerger combines both into the DeviceInfoBundle that the activity receives through
 * updateData. The loading dialog shows when the request starts and is dismissed on either outcome;
 * a failure renders an empty list instead.
 */
package com.oblenor.feature.device.presenter

import app.base.PresenterView
import app.device.controller.DeviceRepository
import app.device.model2.ChatMessageList
import app.device.model2.DeviceInfoBundle
import app.device.model2.StatChart
import app.device.subscriber.DeviceDataMerger
import app.network.DefaultObserver
import app.support.AppInfo
import com.oblenor.common.framwork.BasePresenter
import com.oblenor.feature.device.view.activity.DeviceInfoMoreActivity
import com.oblenor.lib.log.LogUtil
import network.HttpClient
import java.util.LinkedList

/**
 * "More" page of one identifier (a chart card): its record answer carries the chart data and the
 * first timeline page, merged into one bundle for the activity.
 */
class DeviceInfoMorePresenter(
    val view: DeviceInfoMoreActivity,
    val repository: DeviceRepository
) : BasePresenter<PresenterView, DeviceRepository>(view, repository) {

    val baseView: DeviceInfoMoreActivity
        get() = view

    fun loadDeviceInfo(deviceId: Long, groupId: Long, identifier: String?, date: String?) {
        LogUtil.d("loadDeviceInfo deviceId:{} groupId:{} identifier:{} date:{}", deviceId, groupId, identifier, date)
        val api = repository.remoteDatasource.activeStore
        // Capacity 5 for the five entries below. date and identifier may be null and are stored as
        // null.
        val params = HashMap<String, Any?>(5)
        params["deviceId"] = deviceId
        params["groupId"] = groupId
        // lastId 0 asks for the first page of the timeline.
        params["lastId"] = 0L
        params["date"] = date
        params["identifier"] = identifier
        // The body is read as a String so the same JSON can feed both parses.
        HttpClient.getInstance()
            .get(api.url(api.identifierRecordPath), params, String::class.java, false)
            .map { json ->
                DeviceDataMerger(
                    AppInfo.gson.fromJson(json, StatChart::class.java),
                    AppInfo.gson.fromJson(json, ChatMessageList::class.java)
                )
            }
            .subscribe(object : DefaultObserver<DeviceInfoBundle>(repository) {
                override fun onStart() {
                    super.onStart()
                    view.showLoadingDialog()
                }

                override fun onNext(t: DeviceInfoBundle) {
                    super.onNext(t)
                    view.dismissLoading()
                    view.updateData(t)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.dismissLoading()
                    view.renderListMore(LinkedList())
                }
            })
    }
}
