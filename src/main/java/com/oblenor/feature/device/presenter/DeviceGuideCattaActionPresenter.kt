/*
 * Moves a catta device's guide on by setting its current step. The static updateDeviceInitStep
 * logs all its inputs, asks the repository to set the current step to smoothSand, and hands the
 * reply to GuideCattaActionObserver with the device, detail, scene list and bundle, so that
 * observer decides what comes next.
 */
package com.oblenor.feature.device.presenter

import android.os.Bundle
import app.callback.ZipListener
import com.oblenor.common.framwork.BasePresenter
import com.oblenor.lib.log.LogUtil
import app.base.PresenterView
import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.model2.TitleItem
import app.device.subscriber.GuideCattaActionObserver

class DeviceGuideCattaActionPresenter(
    val view: ZipListener,
    val repository: DeviceRepository
) : BasePresenter<PresenterView, DeviceRepository>(view, repository) {
    companion object {
        /**
         * sceneList must hold TitleItem elements: the cast to List<TitleItem> does not check them,
         * so a wrong element would only fail when the observer reads it. The observer is also cast
         * to a raw Observer to fit the repository's observable.
         */
        @JvmStatic
        fun updateDeviceInitStep(
            deviceGuideCattaActionPresenter: DeviceGuideCattaActionPresenter,
            device: Device,
            info: DeviceDetail,
            sceneList: List<*>,
            args: Bundle
        ) {
            LogUtil.d(
                "updateDeviceInitStep device:{} info:{} list:{} args:{}",
                device,
                info,
                sceneList,
                args
            )
            // Both false flags are passed to updateCurrentStep as they are.
            deviceGuideCattaActionPresenter.repository.updateCurrentStep(
                device.id, "smoothSand", false, false
            ).subscribe(
                GuideCattaActionObserver(
                    deviceGuideCattaActionPresenter,
                    device,
                    info,
                    sceneList as List<TitleItem>,
                    args,
                    deviceGuideCattaActionPresenter.repository
                ) as io.reactivex.Observer<Any?>
            )
        }

    }
}
