/*
 * Pairs a FeedbackListener view with a DeviceRepository and exposes both as public properties,
 * with no other members.
 */
package com.oblenor.feature.device.presenter

import app.callback.FeedbackListener
import app.device.controller.DeviceRepository
import com.oblenor.common.framwork.BasePresenter
import app.base.PresenterView

class DeviceSettingNewCleanPresenter(
    val view: FeedbackListener,
    val repository: DeviceRepository
) : BasePresenter<PresenterView, DeviceRepository>(
    view,
    repository
) {

}
