/*
 * Presenter for the update history list that only keeps the RouteListener view and the repository
 * as public fields and sends no requests of its own.
 */
package com.oblenor.feature.device.presenter

import com.oblenor.common.framwork.BasePresenter
import app.callback.RouteListener
import app.device.controller.DeviceRepository
import app.base.PresenterView

class DeviceUpdateHistoryListPresenter(view: RouteListener, repository: DeviceRepository) :
    BasePresenter<PresenterView, DeviceRepository>(view, repository) {

    @JvmField
    val historyView: RouteListener = view

    @JvmField
    val repository: DeviceRepository = repository

}
