/*
 * Handles the add-sand step of the u10 2.x guide. goNext resets retryCount to MAX_RETRY (3) and
 * calls retry, which reports "addSand" and gives the answer, device, detail and args to
 * CattaSandSubscriber. retry leaves retryCount as it is, so goNext is the call that starts a fresh
 * count.
 */
package com.oblenor.feature.device.presenter

import android.os.Bundle
import app.base.PresenterView
import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.subscriber.CattaSandSubscriber
import com.oblenor.common.framwork.BasePresenter
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaNewIncreaseFragment
import io.reactivex.Observable

/**
 * u10 (hardware 2.x) add-sand step: reports the step; CattaSandSubscriber retries timeouts while
 * retryCount lasts.
 */
class DeviceGuideCattaNewSandPresenter(
    val view: DeviceGuideCattaNewIncreaseFragment,
    val repository: DeviceRepository
) : BasePresenter<PresenterView, DeviceRepository>(view, repository) {

    companion object {
        const val MAX_RETRY = 3
    }

    var retryCount = MAX_RETRY

    fun goNext(device: Device, info: DeviceDetail, args: Bundle) {
        retryCount = MAX_RETRY
        retry(device, info, args)
    }

    fun retry(device: Device, info: DeviceDetail, args: Bundle) {
        (repository.updateCurrentStep(device.id, "addSand", false, false) as Observable<String>)
            .subscribe(CattaSandSubscriber(this, device, info, args, repository))
    }
}
