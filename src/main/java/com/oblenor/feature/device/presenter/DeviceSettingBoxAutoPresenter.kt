/*
 * Connects an InputListener view to a DeviceRepository. Because the base is typed on
 * PresenterView, InputListener must be a PresenterView subtype for this to compile.
 */
package com.oblenor.feature.device.presenter

import app.callback.InputListener
import app.device.controller.DeviceRepository
import com.oblenor.common.framwork.BasePresenter
import app.base.PresenterView

internal class DeviceSettingBoxAutoPresenter(
    view: InputListener,
    repository: DeviceRepository
) :
    BasePresenter<PresenterView, DeviceRepository>(
        view,
        repository
    ) {


}
