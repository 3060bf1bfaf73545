/*
 * Presenter that ties DeviceInfoView to the DeviceRepository model through BasePresenter, adding
 * no members of its own.
 */
package com.oblenor.feature.home.presenter

import com.oblenor.common.framwork.BasePresenter

import app.device.controller.DeviceRepository as DeviceInfoModel
import app.modules.feature.home.contract.DeviceInfoView

class DeviceInfoPresenter : BasePresenter<DeviceInfoView, DeviceInfoModel>()
