package com.oblenor.feature.device.presenter

import com.oblenor.common.executor.net.bluetooth.UniBleDevice
import com.oblenor.common.framwork.BasePresenter
import com.oblenor.feature.device.view.fragment.DeviceConnectFragment
import com.oblenor.lib.log.LogUtil
import app.device.subscriber.DeviceBindCheckSubscriber
import app.device.subscriber.DeviceConnectSubscriber
import app.device.subscriber.DeviceFetchFunction
import app.device.subscriber.DeviceInfoFetchObserver
import app.device.subscriber.MapFunction
import app.device.controller.DeviceRepository
import app.callback.NavigationListener
import app.device.model.Device
import app.device.model.DeviceDetail
import app.base.PresenterView
import org.jetbrains.annotations.NotNull

class DeviceConnectPresenter(
    @NotNull
    val view: NavigationListener,
    @NotNull
    val repository: DeviceRepository
) : BasePresenter<PresenterView, DeviceRepository>(view, repository) {

    val connectView: NavigationListener
        get() = view

    /** The device is bound: the device list and its detail are read and handed to the connect page. */
    fun requestDeviceListAndDeviceInfo(bleDevice: UniBleDevice, deviceId: Long) {
        LogUtil.d("requestDeviceListAndDeviceInfo deviceId:{} device:{}", deviceId, bleDevice)
        repository.getDeviceListAndDeviceInfo(deviceId)
            .subscribe(DeviceInfoFetchObserver(this, repository) as io.reactivex.Observer<Any?>)
    }

    /**
     * timeoutTs is passed on to the subscriber, which decides when to stop checking.
     */
    fun checkBindStatus(bleDevice: UniBleDevice, deviceId: Long, timeoutTs: Long) {
        LogUtil.d("checkBindStatus deviceId:{} device:{} timeoutTs:{}", deviceId, bleDevice, timeoutTs)
        val queryBindStatus = repository.fetchDeviceName(deviceId) as io.reactivex.Observable<Boolean>
        queryBindStatus.subscribe(
            DeviceBindCheckSubscriber(
                this,
                bleDevice, deviceId, timeoutTs, repository
            )
        )
    }

    /**
     * A device that needs no init is reported ready at once with the detail already in hand;
     * otherwise the device list is read again and the init step dialog handled by the subscriber.
     */
    fun handleDeviceInfo(device: Device, info: DeviceDetail) {
        LogUtil.d("device:{} info:{}", device, info)
        val chargeInfo = info.statusInfo
        // A missing status counts as needing init, so it leads to the refetch path.
        val isCharge = chargeInfo != null && !chargeInfo.isNeedInit
        if (isCharge) {
            (view as DeviceConnectFragment)
                .onDeviceReady(device, info, null)
        } else {
            val deviceId = device.getDeviceId()
            (repository.getDeviceList(deviceId) as io.reactivex.Observable<Any?>)
                .flatMap(
                    MapFunction(3, DeviceFetchFunction(
                        this,
                        device
                    )) as io.reactivex.functions.Function<Any?, io.reactivex.ObservableSource<Any?>>
                )
                .subscribe(
                    DeviceConnectSubscriber(
                        this,
                        device,
                        info,
                        repository
                    ) as io.reactivex.Observer<Any?>
                )
        }
    }
}
