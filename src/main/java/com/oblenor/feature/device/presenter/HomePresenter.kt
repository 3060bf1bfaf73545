/*
 * Assembles the home screen from three sources: the parsed device list, the item list at
 * activeStore's homeInfoPath, and a reminder count based on the local data source. combineLatest
 * joins their latest values into a HomeAdsCombiner. DeviceHomeLoadFunction expands that combiner,
 * and HomeSubscriber delivers the result along with the refresh flag.
 */
package com.oblenor.feature.device.presenter

import com.oblenor.common.framwork.BasePresenter
import com.oblenor.lib.log.LogUtil
import app.callback.VideoListener
import app.device.controller.DeviceListParseAction
import app.device.controller.DeviceRepository
import app.device.controller.PendingRequestMapper
import devicedata.DeviceDataSource
import app.device.model2.DeviceHomeEntity
import network.HttpClient
import app.device.model2.ItemList
import io.reactivex.Observable
import app.device.subscriber.DeviceHomeLoadFunction
import app.device.subscriber.HomeAdsCombiner
import app.device.subscriber.HomeDeviceListMapper
import app.device.subscriber.HomeSubscriber
import app.device.subscriber.MapFunction
import app.support.AppInfo

class HomePresenter(viewDevice: VideoListener, deviceRepository: DeviceRepository) :
    BasePresenter<VideoListener, DeviceRepository>(viewDevice, deviceRepository) {

    @JvmField
    val deviceRepository: DeviceRepository = deviceRepository

    /**
     * When true, the count is loadRemindInfo's output as is, with neither the environment check
     * nor the zero fallback; the default false takes the other branch.
     */
    @JvmField
    var notifyPending: Boolean = false

    fun refreshNotifyCount(refresh: Boolean) {
        // Both this list and the home info fall back to a DeviceDataSource on error, so a failure
        // in either still produces a value.
        val deviceList = deviceRepository.remoteDatasource.fetchDeviceList()
            .map(MapFunction(16, DeviceListParseAction))
            .onErrorResumeNext(DeviceDataSource(11))
            .flatMap(MapFunction(3, HomeDeviceListMapper(this)) as io.reactivex.functions.Function<Any?, io.reactivex.ObservableSource<Any?>>)
        val paths = deviceRepository.remoteDatasource.activeStore
        val homeInfo = HttpClient.getInstance().requestData(paths.buildUrl(paths.homeInfoPath), null, ItemList::class.java, false)
            .onErrorResumeNext(DeviceDataSource(5) as io.reactivex.ObservableSource<ItemList>)
        val notifySource = deviceRepository.localDatasource
        val notifyCount = if (!notifyPending) {
            LogUtil.d(" getNotifyCount scene:{}", "default")
            // In the special environment the count is a fixed 0 and loadRemindInfo is never
            // called.
            val counts: Observable<Any?> = if (AppInfo.isSpecialEnvironment()) {
                Observable.just<Any?>(0L)
            } else {
                notifySource.loadRemindInfo()
                    .flatMap(MapFunction(20, PendingRequestMapper(deviceRepository)) as io.reactivex.functions.Function<Long, io.reactivex.ObservableSource<Any?>>)
            }
            // A failed count resolves to 0, so combineLatest still emits.
            counts.onErrorResumeNext(Observable.just<Any?>(0L))
        } else {
            notifySource.loadRemindInfo()
        }
        // Nothing is emitted until all three sources have emitted once; after that, any new value
        // re-emits. The count is cast to Number and widened to Long, so the 0L fallback passes
        // unchanged.
        Observable.combineLatest(deviceList, homeInfo, notifyCount, io.reactivex.functions.Function3<Any?, Any?, Any?, Any> { home, ads, count ->
            HomeAdsCombiner(home as DeviceHomeEntity, ads as ItemList, (count as Number).toLong())
        })
            .flatMap(MapFunction(4, DeviceHomeLoadFunction(this)) as io.reactivex.functions.Function<Any, io.reactivex.ObservableSource<Any?>>)
            .subscribe(HomeSubscriber(refresh, this, deviceRepository) as io.reactivex.Observer<Any?>)
    }


}
