/*
 * Binds a ZoneListener view to a DeviceRepository through BasePresenter, with no members of its
 * own.
 */
package com.oblenor.feature.device.presenter

import app.callback.ZoneListener
import app.device.controller.DeviceRepository
import com.oblenor.common.framwork.BasePresenter

class DeviceListPresenter(view: ZoneListener, repository: DeviceRepository) :
    BasePresenter<ZoneListener, DeviceRepository>(view, repository)
