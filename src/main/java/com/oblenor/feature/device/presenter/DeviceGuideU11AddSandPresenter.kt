/*
 * Handles the u11 add-sand step. goNextStep resets retryCount to MAX_RETRY (3) and calls retry,
 * which reports the given step and hands the answer, device and step to U11SandSubscriber. retry
 * keeps the current count, so only goNextStep starts a fresh count.
 */
package com.oblenor.feature.device.presenter

import app.base.PresenterView
import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.subscriber.U11SandSubscriber
import com.oblenor.common.framwork.BasePresenter
import com.oblenor.feature.device.view.fragment.DeviceGuideU11AddSandFragment
import io.reactivex.Observable

/**
 * u11 add-sand step: reports the step; U11SandSubscriber retries timeouts while retryCount lasts.
 */
class DeviceGuideU11AddSandPresenter(
    val view: DeviceGuideU11AddSandFragment,
    val repository: DeviceRepository
) : BasePresenter<PresenterView, DeviceRepository>(view, repository) {

    companion object {
        const val MAX_RETRY = 3
    }

    var retryCount = MAX_RETRY

    fun goNextStep(device: Device, step: String) {
        retryCount = MAX_RETRY
        retry(device, step)
    }

    fun retry(device: Device, step: String) {
        (repository.updateCurrentStep(device.id, step, false, false) as Observable<String>)
            .subscribe(U11SandSubscriber(this, device, step, repository))
    }
}
