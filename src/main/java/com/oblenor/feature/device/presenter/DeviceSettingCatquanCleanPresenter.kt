/*
 * Sends a litter clean reminder setting for one device to the userStore reminder path. It reads
 * the answer as a ReminderEntity and hands it to CatquanCleanSubscriber.
 */
package com.oblenor.feature.device.presenter

import app.callback.UserInfoCallback
import app.device.controller.DeviceRepository
import app.device.model2.ReminderEntity
import app.support.AppInfo
import app.device.subscriber.CatquanCleanSubscriber
import com.oblenor.common.entity.DateTime
import com.oblenor.common.framwork.BasePresenter
import network.HttpClient
import app.base.PresenterView

class DeviceSettingCatquanCleanPresenter(
    val view: UserInfoCallback,
    private val repository: DeviceRepository
) :
    BasePresenter<PresenterView, DeviceRepository>(
        view,
        repository
    ) {

    /**
     * Builds the body from the ids and status; status alone decides whether the reminder fields
     * are included.
     */
    fun setCleanRemind(
        deviceId: Long,
        groupId: Long,
        status: Boolean,
        remindTime: DateTime?,
        cycle: Int
    ) {
        val apiPaths = repository.remoteDatasource.userStore
        val map = HashMap<String, Any>(5)
        map["deviceId"] = deviceId
        map["groupId"] = groupId
        map["status"] = status
        if (status) {
            // A null remindTime is skipped, so an enabled reminder without a time sends only
            // cycle.
            remindTime?.also { map["remindTime"] = it }
            map["cycle"] = cycle
        } else {
            // When the reminder is off, the body keeps just deviceId, groupId and status=false,
            // and cycle is dropped.
            AppInfo.ensureApp()
        }
        HttpClient.getInstance().async(
            apiPaths.getUrl(apiPaths.cleanRemindPath),
            map,
            ReminderEntity::class.java,
            false,
            true
        ).subscribe(CatquanCleanSubscriber(this, repository))
    }

}
