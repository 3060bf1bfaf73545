/*
 * Handles the action step of the u10 2.x guide. handleGuideActions reports "smoothSand" as the
 * current step and gives the answer to CattaActionSubscriber, with the device, the detail, the
 * images and the navigation args. A null images list is replaced by an empty one, so the
 * subscriber always receives a list.
 */
package com.oblenor.feature.device.presenter

import android.os.Bundle
import app.base.PresenterView
import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.model2.TitleItem
import app.device.subscriber.CattaActionSubscriber
import com.oblenor.common.framwork.BasePresenter
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaNewActionFragment
import com.oblenor.lib.log.LogUtil
import io.reactivex.Observable

/**
 * u10 (hardware 2.x) action step: once the guide images of the next step are loaded (or failed),
 * the current step moves on to "smoothSand" and the images travel with the navigation.
 */
class DeviceGuideCattaNewActionPresenter(
    val view: DeviceGuideCattaNewActionFragment,
    val repository: DeviceRepository
) : BasePresenter<PresenterView, DeviceRepository>(view, repository) {

    /** images is null when loading them failed; the step still moves on, without images. */
    fun handleGuideActions(device: Device, info: DeviceDetail, images: List<TitleItem>?, args: Bundle) {
        // args is passed on unchanged; this presenter neither reads it nor adds to it.
        LogUtil.d("handleGuideActions device:{} images:{}", device, images)
        (repository.updateCurrentStep(device.id, "smoothSand", false, false) as Observable<String>)
            .subscribe(CattaActionSubscriber(this, device, info, images ?: emptyList(), args, repository))
    }
}
