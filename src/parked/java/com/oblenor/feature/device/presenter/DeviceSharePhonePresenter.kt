package com.oblenor.feature.device.presenter

import com.oblenor.common.framwork.BasePresenter
import app.callback.MediaListener
import app.device.controller.DeviceRepository
import app.base.PresenterView

/**
 * Presenter for sharing a device by phone; it only exposes its view and repository.
 */
class DeviceSharePhonePresenter(view: MediaListener, repository: DeviceRepository) :
    BasePresenter<PresenterView, DeviceRepository>(view, repository) {

    @JvmField
    val settingsView: MediaListener = view

    @JvmField
    val repository: DeviceRepository = repository

}
