package com.oblenor.feature.device.presenter

import app.callback.GestureListener
import app.device.controller.DeviceRepository
import com.oblenor.common.framwork.BasePresenter
import app.base.PresenterView

/**
 * Holds the cover page and its repository (deviceRepository, read by the page).
 */
class DeviceSettingCoverPresenter(
    val view: GestureListener,
    val deviceRepository: DeviceRepository
) : BasePresenter<PresenterView, DeviceRepository>(
    view,
    deviceRepository
) {

}
