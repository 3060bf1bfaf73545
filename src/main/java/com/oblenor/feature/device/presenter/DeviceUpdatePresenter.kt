/*
 * Presenter for the device update screen that adds nothing to BasePresenter beyond passing the
 * PhotoListener view and repository through.
 */
package com.oblenor.feature.device.presenter

import com.oblenor.common.framwork.BasePresenter
import app.callback.PhotoListener
import app.device.controller.DeviceRepository
import app.base.PresenterView

class DeviceUpdatePresenter(view: PhotoListener, repository: DeviceRepository) :
    BasePresenter<PresenterView, DeviceRepository>(view, repository) {

}
