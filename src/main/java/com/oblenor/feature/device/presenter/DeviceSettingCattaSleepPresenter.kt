/*
 * Sets a scheduled quiet period for a device and reports the repository's answer to the view. It
 * keeps no state between calls.
 */
package com.oblenor.feature.device.presenter

import app.callback.ProductCallback
import app.device.controller.DeviceRepository
import com.oblenor.common.framwork.BasePresenter
import app.base.PresenterView
import app.device.model2.DeviceSchedule
import app.device.model2.ScheduleStatusInfo
import app.network.DefaultObserver
import io.reactivex.Observable

/**
 * Sends the catta's do-not-disturb schedule; the answer goes to the view's onProductLoaded.
 */
internal class DeviceSettingCattaSleepPresenter(
    val view: ProductCallback,
    private val repository: DeviceRepository
) :
    BasePresenter<PresenterView, DeviceRepository>(
        view,
        repository
    ) {

    /**
     * The repository's observable is cast to a ScheduleStatusInfo stream without a check. A value
     * of another type only fails when onNextHook casts it.
     */
    @Suppress("UNCHECKED_CAST")
    fun setSchedule(deviceId: Long, groupId: Long, isOpen: Boolean, schedule: DeviceSchedule) {
        (repository.setSchedule(deviceId, groupId, isOpen, schedule) as Observable<ScheduleStatusInfo>)
            .subscribe(object : DefaultObserver<ScheduleStatusInfo>(repository) {
                // DefaultObserver was given the repository and calls this hook for each delivered
                // value.
                override fun onNextHook(t: Any?) {
                    view.onProductLoaded(t as ScheduleStatusInfo)
                }
            })
    }
}
