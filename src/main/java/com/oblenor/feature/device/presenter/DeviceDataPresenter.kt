/*
 * Loads data for one device and group. The repository's full device list is flat-mapped through
 * DeviceDataFunction, which receives both ids and this presenter. The result goes to
 * DeviceDataObserver2 together with the showLoading flag. The one-argument overload takes both ids
 * from the current device, while deviceConfig and deviceInfo are nullable holders that readers
 * must null-check.
 */
package com.oblenor.feature.device.presenter

import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.framwork.BasePresenter
import com.oblenor.lib.log.LogUtil
import app.device.subscriber.DeviceDataFunction
import app.device.subscriber.SwitchMapper
import app.device.subscriber.DeviceDataObserver2
import app.device.controller.DeviceRepository
import app.callback.OrderRequestCallback
import app.device.model.Device
import manager.DeviceManager
import org.jetbrains.annotations.NotNull

class DeviceDataPresenter(
    @NotNull
    val view: OrderRequestCallback,
    @NotNull
    val repository: DeviceRepository
) : BasePresenter<OrderRequestCallback, DeviceRepository>(view, repository) {

    var deviceConfig: BaseEntity? = null

    var deviceInfo: Device? = null

    /** Requests the current device's data, as the add page does when it shows again. */
    fun requestData(showLoading: Boolean) {
        val current = DeviceManager.getInstance().getCurrentDevice()
        // With no current device, both ids become 0; for example, requestData(false) calls
        // requestData(0, 0, false).
        requestData(current?.id ?: 0L, current?.groupId ?: 0L, showLoading)
    }

    /**
     * The device groups are loaded first, then narrowed to deviceId and groupId by the function.
     */
    fun requestData(deviceId: Long, groupId: Long, showLoading: Boolean = true) {
        LogUtil.d("requestData deviceId:{} groupId:{} showLoading:{}", deviceId, groupId, showLoading)
        // Callers that omit showLoading get true. Every request reloads all devices before
        // narrowing them, so nothing is cached between calls.
        repository.getAllDevices()
            .flatMap(
                SwitchMapper(0, DeviceDataFunction(
                    deviceId,
                    groupId,
                    this
                )) as io.reactivex.functions.Function<Any?, io.reactivex.ObservableSource<Any?>>
            )
            .subscribe(
                DeviceDataObserver2(
                    this,
                    showLoading,
                    repository
                ) as io.reactivex.Observer<Any?>
            )
    }
}
