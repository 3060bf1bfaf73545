/*
 * Handles the add-sand step of the u10 guide. nextStep resets retryCount to MAX_RETRY (3) and
 * calls requestSand, which reports "addSand" and gives the answer, device, detail and args to
 * CattaSandObserver. requestSand does not touch retryCount, so only nextStep starts a fresh count.
 */
package com.oblenor.feature.device.presenter

import android.os.Bundle
import app.base.PresenterView
import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.subscriber.CattaSandObserver
import com.oblenor.common.framwork.BasePresenter
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaSettingSandFragment
import io.reactivex.Observable

/**
 * u10 add-sand step: reports the step; CattaSandObserver retries timeouts while retryCount lasts.
 */
class DeviceGuideCattaSandPresenter(
    val view: DeviceGuideCattaSettingSandFragment,
    val repository: DeviceRepository
) : BasePresenter<PresenterView, DeviceRepository>(view, repository) {

    companion object {
        const val MAX_RETRY = 3
    }

    var retryCount = MAX_RETRY

    fun nextStep(device: Device, info: DeviceDetail, args: Bundle) {
        retryCount = MAX_RETRY
        requestSand(device, info, args)
    }

    fun requestSand(device: Device, info: DeviceDetail, args: Bundle) {
        (repository.updateCurrentStep(device.id, "addSand", false, false) as Observable<String>)
            .subscribe(CattaSandObserver(this, device, info, args, repository))
    }
}
