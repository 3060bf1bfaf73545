package com.oblenor.feature.device.presenter

import androidx.fragment.app.d_2
import app.api.paths.DataUploader
import com.oblenor.common.framwork.BasePresenter
import app.callback.DeviceConnectCallback
import app.device.controller.DeviceRepository2
import app.device.controller.ResponseMapper
import app.device.model.Device
import devicedata.ErrorFallback
import network.HttpClient
import io.reactivex.Observable
import app.device.subscriber.WidgetInfoSubscriber2
import app.device.subscriber.WidgetListMerger
import app.device.subscriber.WidgetSubscriber

class WidgetPresenter(view: DeviceConnectCallback, widgetRepository: DeviceRepository2) :
    BasePresenter<DeviceConnectCallback, DeviceRepository2>(view, widgetRepository) {

    @JvmField
    val widgetRepository: DeviceRepository2 = widgetRepository

    /**
     * Zips the automation list with the widgets; zip waits for one item from each source before
     * emitting.
     */
    fun loadWidgets() {
        val paths = widgetRepository.remoteSource.activeStore()
        val automationList = HttpClient.getInstance().requestData(paths.buildUrl(paths.automationListPath), null, String::class.java, false)
            .flatMap(ResponseMapper(20, DataUploader))
        // A widget fetch failure is handled by a fallback. An automation-list failure is not, and
        // it fails the zip.
        val widgets = widgetRepository.remoteSource.fetchWidgets(false).onErrorResumeNext(ErrorFallback(6))
        Observable.zip(automationList, widgets, d_2(WidgetListMerger, 5))
            .subscribe(WidgetSubscriber(this, widgetRepository))
    }

    fun refreshWidget(device: Device?) {
        // A null device is queried with id 0 and group 0, and the null device is still passed to
        // the subscriber.
        val deviceId: Long = device?.id ?: 0L
        val groupId: Long = device?.groupId ?: 0L
        widgetRepository.queryDevice(deviceId, groupId)!!
            .subscribe(WidgetInfoSubscriber2(this, device, widgetRepository) as io.reactivex.Observer<Any?>)
    }

}
