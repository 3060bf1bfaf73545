/*
 * Pairs an AddressListener view with a DeviceRepository through BasePresenter. It is visible only
 * inside its module and declares nothing else.
 */
package com.oblenor.feature.device.presenter

import app.callback.AddressListener
import app.device.controller.DeviceRepository
import com.oblenor.common.framwork.BasePresenter

internal class DeviceLocationPresenter(
    deviceLocationView: AddressListener,
    deviceRepository: DeviceRepository) :
    BasePresenter<AddressListener, DeviceRepository>(deviceLocationView, deviceRepository) {


}
