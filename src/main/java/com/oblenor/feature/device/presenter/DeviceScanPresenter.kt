/*
 * Pairs a DeviceInfoCallback view with a DeviceRepository and keeps both as private properties;
 * the class body declares nothing else.
 */
package com.oblenor.feature.device.presenter

import app.callback.DeviceInfoCallback
import app.device.controller.DeviceRepository
import com.oblenor.common.framwork.BasePresenter

class DeviceScanPresenter(private val deviceScanView: DeviceInfoCallback, private val deviceRepository: DeviceRepository) :BasePresenter<DeviceInfoCallback, DeviceRepository>(deviceScanView, deviceRepository) {




}
