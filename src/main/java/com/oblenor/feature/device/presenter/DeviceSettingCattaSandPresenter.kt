/*
 * Posts a sand cleaning reminder to the settingStore path and reads the answer as a
 * ReminderEntity. MapFunction with code 15 and a SettingUpdateAction for the detail and ids maps
 * the answer before it reaches SettingSandObserver.
 */
package com.oblenor.feature.device.presenter

import app.callback.UserInfoCallback
import app.device.controller.DeviceRepository
import app.device.model.DeviceDetail
import app.device.model2.ReminderEntity
import app.device.subscriber.SettingSandObserver
import app.device.subscriber.MapFunction
import app.device.controller.SettingUpdateAction
import app.support.AppInfo
import com.oblenor.common.entity.DateTime
import com.oblenor.common.framwork.BasePresenter
import network.HttpClient
import app.base.PresenterView

class DeviceSettingCattaSandPresenter(
    val view: UserInfoCallback,
    private val repository: DeviceRepository
) :
    BasePresenter<PresenterView, DeviceRepository>(
        view,
        repository
    ) {

    /**
     * cancelOthers is sent as "status" and decides whether the reminder fields are included. state
     * is sent as "cycle".
     */
    fun setSandRemind(
        state: Int,
        deviceId: Long,
        groupId: Long,
        remindTime: DateTime,
        deviceDetail: DeviceDetail,
        cancelOthers: Boolean
    ) {
        val apiPaths = repository.remoteDatasource.settingStore
        val params = HashMap<String, Any>(5)
        params["deviceId"] = deviceId
        params["groupId"] = groupId
        params["status"] = cancelOthers
        // With cancelOthers false, the body is only deviceId, groupId and status=false, so
        // remindTime is not sent even though it is required.
        if (cancelOthers) {
            params["remindTime"] = remindTime
            params["cycle"] = state
        } else {
            AppInfo.ensureApp()
        }
        HttpClient.getInstance().async(
            apiPaths.getUrl(apiPaths.sandCleanRemindPath),
            params,
            ReminderEntity::class.java,
            false,
            true
        )
            .map(MapFunction(15, SettingUpdateAction(deviceDetail, deviceId, groupId)))
            .subscribe(
                SettingSandObserver(
                    this, deviceDetail, repository
                )
            )
    }
}
