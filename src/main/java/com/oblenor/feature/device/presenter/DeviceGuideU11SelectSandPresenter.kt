/*
 * Saves the u11 sand type, then reports the "sandType" step. setDeviceType sends the type, and
 * flatMap turns its Int answer into the step report through SandSelectMapper. The step is
 * therefore reported only after the type request emits. A failure of that first request reaches
 * U11SandSubscriber2 with no step report.
 */
package com.oblenor.feature.device.presenter

import app.base.PresenterView
import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.subscriber.SandSelectMapper
import app.device.subscriber.U11SandSubscriber2
import com.oblenor.common.framwork.BasePresenter
import com.oblenor.feature.device.view.fragment.DeviceGuideU11SelectSandFragment
import com.oblenor.lib.log.LogUtil
import io.reactivex.Observable
import io.reactivex.ObservableSource

/**
 * u11 sand type step: saves the chosen type, then reports the "sandType" step; the answer is the
 * next step.
 */
class DeviceGuideU11SelectSandPresenter(
    val view: DeviceGuideU11SelectSandFragment,
    val repository: DeviceRepository
) : BasePresenter<PresenterView, DeviceRepository>(view, repository) {

    @Suppress("UNCHECKED_CAST")
    fun setDeviceType(device: Device, type: Int) {
        LogUtil.d("setDeviceType device:{} type:{}", device, type)
        val mapper = SandSelectMapper(this, device, "sandType")
        (repository.setDeviceType(device.id, device.groupId, type) as Observable<Int>)
            .flatMap { mapper(it) as ObservableSource<String> }
            .subscribe(U11SandSubscriber2(this, repository))
    }
}
