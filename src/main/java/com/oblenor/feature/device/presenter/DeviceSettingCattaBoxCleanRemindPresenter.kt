/*
 * Saves a litter box's clean reminder through repository.setRemindTime. The result goes to
 * CleanRemindSettingSubscriber, which also receives the device detail.
 */
package com.oblenor.feature.device.presenter

import app.callback.HomeListener
import app.device.controller.DeviceRepository
import app.device.model.DeviceDetail
import app.device.subscriber.CleanRemindSettingSubscriber
import com.oblenor.common.entity.DateTime
import com.oblenor.common.framwork.BasePresenter
import app.base.PresenterView

class DeviceSettingCattaBoxCleanRemindPresenter(
    val view: HomeListener,
    private val repository: DeviceRepository
) : BasePresenter<PresenterView, DeviceRepository>(
    view,
    repository
) {


    fun setRemindTime(
        state: Int,
        deviceId: Long,
        groupId: Long,
        remindTime: DateTime,
        deviceDetail: DeviceDetail,
        cancelOthers:Boolean
    ) {
        // The arguments are forwarded in their given order, followed by true. state leads the
        // list, unlike the ids-first order used elsewhere.
        repository.setRemindTime(
            state,
            deviceId,
            groupId,
            remindTime,
            deviceDetail,
            cancelOthers,
            true,
        ).subscribe(CleanRemindSettingSubscriber(this, deviceDetail, repository))
    }
}
