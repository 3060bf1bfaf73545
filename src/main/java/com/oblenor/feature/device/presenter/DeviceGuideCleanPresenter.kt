/*
 * Declares a presenter for the guide-clean view whose constructor hands null view and repository
 * to the base class.
 */
package com.oblenor.feature.device.presenter

import com.oblenor.common.framwork.BasePresenter
import ui.DeviceGuideCleanView
import app.device.controller.DeviceRepository

class DeviceGuideCleanPresenter protected constructor() :
    BasePresenter<DeviceGuideCleanView, DeviceRepository>(
        null,
        null
    )
