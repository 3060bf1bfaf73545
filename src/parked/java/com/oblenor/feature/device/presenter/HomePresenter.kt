package com.oblenor.feature.device.presenter

import androidx.constraintlayout.core.state.b
import com.oblenor.common.framwork.BasePresenter
import com.oblenor.lib.log.LogUtil
import app.callback.VideoListener
import app.device.controller.DeviceListParseAction
import app.device.controller.DeviceRepository
import app.device.controller.PendingRequestMapper
import devicedata.ErrorFallback
import network.HttpClient
import app.device.model2.ItemList
import io.reactivex.Observable
import subscriber.CombineFunction
import app.device.subscriber.DeviceHomeLoadFunction
import app.device.subscriber.HomeAdsCombiner
import app.device.subscriber.HomeDeviceListMapper
import app.device.subscriber.HomeSubscriber
import app.device.subscriber.MapFunction
import subscriber.NotifyCountFallback
import app.support.AppInfo

/**
 * Loads the home screen by combining the device list, home info and notification count into one
 * result.
 */
class HomePresenter(viewDevice: VideoListener, deviceRepository: DeviceRepository) :
    BasePresenter<VideoListener, DeviceRepository>(viewDevice, deviceRepository) {

    @JvmField
    val deviceRepository: DeviceRepository = deviceRepository

    /**
     * When set, the notification count comes straight from subscribeAll, without
     * PendingRequestMapper or the zero fallback.
     */
    @JvmField
    var notifyPending: Boolean = false

    fun refreshNotifyCount(refresh: Boolean) {
        val deviceList = deviceRepository.remoteDatasource.fetchDeviceList()
            .map(MapFunction(16, DeviceListParseAction))
            .onErrorResumeNext(ErrorFallback(11))
            .flatMap(MapFunction(3, HomeDeviceListMapper(this)))
        val paths = deviceRepository.remoteDatasource.activeStore
        val homeInfo = HttpClient.getInstance().requestData(paths.buildUrl(paths.homeInfoPath), null, ItemList::class.java, false)
            .onErrorResumeNext(ErrorFallback(5))
        val notifySource = deviceRepository.notifySource
        val notifyCount = if (!notifyPending) {
            LogUtil.d(" getNotifyCount scene:{}", "default")
            // In restricted mode, notification sources are not subscribed at all.
            val counts = if (AppInfo.isRestricted()) {
                Observable.create(b(11))
            } else {
                notifySource.subscribeAll()
                    .flatMap(MapFunction(20, PendingRequestMapper(deviceRepository)))
            }
            // A failed count resolves through NotifyCountFallback with 0, so combineLatest still
            // emits.
            counts.onErrorResumeNext(NotifyCountFallback(this, 0))
        } else {
            notifySource.subscribeAll()
        }
        // combineLatest emits only after all three sources have produced a value, then re-emits
        // whenever any of them changes.
        Observable.combineLatest(deviceList, homeInfo, notifyCount, CombineFunction(HomeAdsCombiner, 1))
            .flatMap(MapFunction(4, DeviceHomeLoadFunction(this)))
            .subscribe(HomeSubscriber(refresh, this, deviceRepository))
    }


}
