/*
 * Saves a litter box's automatic clean mode. It normalizes the count and the clean time, calls
 * repository.setCycleMode, then flatMaps the result through SwitchMapper with code 27 and a
 * CleanSettingLambda bound to this presenter and the device. CatspringCleanObserver receives the
 * final value.
 */
package com.oblenor.feature.device.presenter

import app.callback.HistoryListener
import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.subscriber.CatspringCleanObserver
import app.device.subscriber.CleanSettingLambda
import app.device.subscriber.SwitchMapper
import com.oblenor.common.entity.DateTime
import com.oblenor.common.framwork.BasePresenter
import app.base.PresenterView

class DeviceSettingCatspringCleanPresenter(
    val view: HistoryListener,
    val repository: DeviceRepository
) :
    BasePresenter<PresenterView, DeviceRepository>(
        view,
        repository
    ) {



    fun setCycleMode(device: Device, deviceDetail: DeviceDetail, cleanMode: Int, autoCleanFrequency: Int, autoCleanTime: DateTime?) {
        // A frequency of zero or below becomes 1. For example, 4 stays 4, while 0 or -2 become 1.
        val count = if (autoCleanFrequency > 0) {
            autoCleanFrequency
        } else {
            1
        }
        val remindTime: DateTime?
        // Mode 3 needs a clean time; default to 19:00 when none is set
        if (cleanMode==3) {
            if (autoCleanTime==null){
                remindTime=DateTime().apply {
                    hour = 19
                    minute = 0
                }
            }else {
                remindTime=autoCleanTime
            }
        }else{
            // For any mode other than 3, the given time is passed on as is, even when it is null.
            remindTime=autoCleanTime
        }
        // The trailing true is passed through to setCycleMode; the flatMap stage runs only after
        // that request emits.
        repository.setCycleMode(device.id, device.groupId, cleanMode, count, remindTime, true)
            .flatMap(SwitchMapper(27, CleanSettingLambda(this,device)) as io.reactivex.functions.Function<Any?, io.reactivex.ObservableSource<Any?>>)
            .subscribe(
                CatspringCleanObserver(
                    this, repository
                ) as io.reactivex.Observer<Any?>
            )
    }

}
