/*
 * Presenter of the setup guide activity. handleStep reports step as the current step, passing skip
 * through to updateCurrentStep, and gives the answer with the device, detail and args to
 * GuideNextStepSubscriber. guideView returns the activity itself, so step screens that hold this
 * presenter reach the activity without a cast.
 */
package com.oblenor.feature.device.presenter

import android.os.Bundle
import app.base.PresenterView
import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.subscriber.GuideNextStepSubscriber
import com.oblenor.common.framwork.BasePresenter
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.lib.log.LogUtil
import io.reactivex.Observable

/**
 * Presenter of the setup guide host; the step screens reach the activity through guideView.
 */
class DeviceGuidePresenter(
    val view: DeviceGuideActivity,
    val repository: DeviceRepository
) : BasePresenter<PresenterView, DeviceRepository>(view, repository) {

    /**
     * The same object as view; nothing is copied or wrapped.
     */
    val guideView: DeviceGuideActivity
        get() = view

    /**
     * A step the activity has no screen for is reported to the server as the current step; the
     * answer names the next step, which the activity then opens.
     */
    @Suppress("UNCHECKED_CAST")
    fun handleStep(device: Device, info: DeviceDetail, args: Bundle, step: String, skip: Boolean) {
        LogUtil.d("handleStep device:{} step:{} skip:{}", device, step, skip)
        (repository.updateCurrentStep(device.id, step, skip, false) as Observable<String>)
            .subscribe(GuideNextStepSubscriber(this, device, info, args))
    }
}
