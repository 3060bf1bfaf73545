/*
 * Presenter for the update history page that only keeps the QrListener view and the repository as
 * public fields and sends no requests of its own.
 */
package com.oblenor.feature.device.presenter

import com.oblenor.common.framwork.BasePresenter
import app.callback.QrListener
import app.device.controller.DeviceRepository
import app.base.PresenterView

class DeviceUpdateHistoryPresenter(view: QrListener, repository: DeviceRepository) :
    BasePresenter<PresenterView, DeviceRepository>(view, repository) {

    @JvmField
    val historyView: QrListener = view

    @JvmField
    val repository: DeviceRepository = repository

}
