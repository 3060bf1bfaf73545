package com.oblenor.feature.device.presenter

import app.callback.ImageListener
import app.device.controller.DeviceRepository
import com.oblenor.common.framwork.BasePresenter
import app.base.PresenterView

/**
 * Declares no members; only the base class behaviour applies.
 */
class DeviceSettingSandPresenter(
    val view: ImageListener,
    val repository: DeviceRepository
) :
    BasePresenter<PresenterView, DeviceRepository>(
        view,
        repository
    ) {

}
