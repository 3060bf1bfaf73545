/*
 * Applies a saved pilot lamp schedule to the settings screen. On start it shows loading, and on
 * error it only dismisses it. On success it dismisses loading and copies the schedule's mode and
 * start and end hour and minute onto the pilot lamp of the DeviceState taken from the activity's
 * deviceDetail. It then rebuilds the info items and the cat spring items from that deviceDetail.
 * onNext does not call the super implementation.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model2.DeviceState
import app.device.model2.PilotLampSchedule
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceSettingsPresenter
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity
import com.oblenor.feature.device.view.activity.DeviceSettingsActivity
import viewutil.ViewHelper

class DeviceSettingsSubscriber3(presenter: DeviceSettingsPresenter, deviceRepository: DeviceRepository) : DefaultObserver<PilotLampSchedule>(deviceRepository) {

    val presenter: DeviceSettingsPresenter = presenter

    override fun onStart() {
        super.onStart()
        (presenter.view as DeviceSettingsActivity).showLoadingDialog()
    }

    override fun onNext(pilotLampSchedule: PilotLampSchedule) {
        (presenter.view as DeviceSettingsActivity).dismissLoading()//隐藏等待框
        val context = (presenter.view as DeviceSettingsActivity)
        //更新
        val deviceDetail = context.deviceDetail//获取当前的DeviceDetailEntity
        // If deviceDetail is null, the component is not a DeviceState, or its pilotLamp is null,
        // the field copies below are all skipped.
        val deviceState = deviceDetail?.let { ViewHelper.getComponent("getSetting is {}", arrayOf<Any>(DeviceState::class.java), it, DeviceState::class.java) } as? DeviceState
        deviceState?.pilotLamp?.mode = pilotLampSchedule.mode//更新
        deviceState?.pilotLamp?.startHour = pilotLampSchedule.startHour//更新
        deviceState?.pilotLamp?.startMinute = pilotLampSchedule.startMinute//更新
        deviceState?.pilotLamp?.endHour = pilotLampSchedule.endHour//更新
        deviceState?.pilotLamp?.endMinute = pilotLampSchedule.endMinute//更新
        // Unlike the null-tolerant lines above, these casts require deviceDetail to be a non-null
        // DeviceDetailEntity; otherwise they throw.
        context.buildInfoItems(context.deviceDetail as DeviceDetailEntity)
        // The cat spring items are built after the info items and receive the activity's callback.
        context.buildCatSpringItems(context.deviceDetail as DeviceDetailEntity, context.callback)//设备信息更新
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.view as DeviceSettingsActivity).dismissLoading()
    }

}
