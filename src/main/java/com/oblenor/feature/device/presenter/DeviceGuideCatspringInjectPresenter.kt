package com.oblenor.feature.device.presenter

import app.callback.XmlListener
import com.oblenor.common.framwork.BasePresenter
import app.base.PresenterView
import app.device.controller.DeviceRepository

/**
 * Presenter for the catspring inject guide step. It only connects an XmlListener view to the
 * DeviceRepository and adds no behavior of its own.
 */
class DeviceGuideCatspringInjectPresenter(
    val view: XmlListener,
    val repository: DeviceRepository
) : BasePresenter<PresenterView, DeviceRepository>(view, repository)
