package com.oblenor.feature.device.presenter

import app.callback.XListener
import app.device.controller.DeviceRepository
import app.device.subscriber.DeviceInfoLoadingObserver
import app.device.subscriber.DeviceInfoLoadingSubscriber2
import com.oblenor.common.framwork.BasePresenter
import com.oblenor.lib.log.LogUtil

/**
 * Presenter for device info; keeps its view and repository as private properties as well as
 * handing them to the base class.
 */
class DeviceInfoPresenter(val view: XListener, val repository: DeviceRepository) :
    BasePresenter<XListener, DeviceRepository>(view, repository) {


    /**
     * Logs the three ids before dispatch; the request result is delivered to
     * DeviceInfoLoadingSubscriber2, which receives both this presenter and the repository.
     */
    fun sendAction(action: Int, deviceId: Long, groupId: Long) {
        LogUtil.d("deviceId:{} groupId:{} action:{}", deviceId, groupId, action)
        repository.sendDeviceAction(deviceId, groupId, action,true).subscribe(
            DeviceInfoLoadingSubscriber2(
                this,
                repository
            ) as io.reactivex.Observer<Any?>
        )
    }

    /**
     * Only the device and group ids are logged here; action and value are passed straight to the
     * repository without checks.
     */
    fun setActionMode(deviceId: Long, groupId: Long, action: Int, value: Int) {
        LogUtil.d("deviceId:{} groupId:{}", deviceId, groupId)
        repository.sendActionWithMode(
            deviceId,
            groupId,
            action,
            value,
        ).subscribe(
            DeviceInfoLoadingObserver(
                this,
                repository
            ) as io.reactivex.Observer<Any?>
        )
    }
}
