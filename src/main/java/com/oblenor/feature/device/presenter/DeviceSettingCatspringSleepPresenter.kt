/*
 * Pairs a ProductCallback view with a DeviceRepository through BasePresenter and adds no members.
 */
package com.oblenor.feature.device.presenter

import app.callback.ProductCallback
import app.device.controller.DeviceRepository
import com.oblenor.common.framwork.BasePresenter
import app.base.PresenterView

internal class DeviceSettingCatspringSleepPresenter(
    view: ProductCallback,
    repository: DeviceRepository
) :
    BasePresenter<PresenterView, DeviceRepository>(
        view,
        repository
    ) {


}
