/*
 * Saves a litter box's automatic clean interval after adjusting it to the action and device type.
 * The result goes to DeviceCleanModeSubscriber.
 */
package com.oblenor.feature.device.presenter

import app.callback.LoginListener
import app.device.controller.DeviceRepository
import app.device.model.DeviceDetail
import app.device.subscriber.DeviceCleanModeSubscriber
import com.oblenor.common.framwork.BasePresenter
import app.base.PresenterView

class DeviceSettingCleanPresenter(
    val view: LoginListener,
    private val repository: DeviceRepository
) :
    BasePresenter<PresenterView, DeviceRepository>(
        view,
        repository
    ) {

    fun setAutoInterval(
        deviceDetail: DeviceDetail,
        deviceId: Long,
        groupId: Long,
        type: Int,
        action: Int,
        interval: Int
    ) {
        // Falls back to a default interval when the value does not fit the action and device type
        repository.setAutoInterval(deviceId, groupId, action, when (action) {
            // Action 3 keeps only intervals of at least 3600 on type 3. For example, 7200 is kept,
            // while 1800 becomes 3600.
            3 -> if (interval < 3600 || type != 3) 3600 else interval
            // Action 2 keeps intervals up to 3600 on type 2. For example, 600 is kept, while 4000
            // becomes 180.
            2 -> if (type != 2 || interval > 3600) 180 else interval
            // Action 4 keeps 1200 to 3600 on type 4. For example, 1500 is kept, while 900 or 4000
            // become 1800; any other action always sends 180.
            4 -> if (type != 4 || interval < 1200 || interval > 3600) 1800 else interval
            else -> 180
        },true)
                .subscribe(
                DeviceCleanModeSubscriber(
                    this,
                    repository
                ) as io.reactivex.Observer<Any?>
            )
    }

}
