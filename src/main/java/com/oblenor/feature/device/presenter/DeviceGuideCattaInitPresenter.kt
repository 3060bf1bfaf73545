/*
 * Handles the init step of the u10 setup guide. checkCalibrate polls the device detail until its
 * work state is no longer calibrating, then hands the final status to CalibrationSubscriber;
 * finishCalibrate and complete skip that wait. Every path ends in initDeviceGuide, which reports
 * "deviceInit" as the current step and gives the answer, with the device and detail, to
 * CattaInitStepSubscriber. The presenter keeps no state of its own between calls.
 */
package com.oblenor.feature.device.presenter

import app.base.PresenterView
import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.subscriber.CalibrationSubscriber
import app.device.subscriber.CattaInitStepSubscriber
import app.network.RetryException
import app.network.RetryWithDelay
import com.oblenor.common.framwork.BasePresenter
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaInitFragment
import com.oblenor.lib.log.LogUtil
import io.reactivex.Observable

/**
 * u10 init step: waits for the calibration the fragment started (DelayedTask), then reports the
 * init step and hands the next step to the fragment.
 */
class DeviceGuideCattaInitPresenter(
    val view: DeviceGuideCattaInitFragment,
    val repository: DeviceRepository
) : BasePresenter<PresenterView, DeviceRepository>(view, repository) {

    companion object {
        /** Work state the device reports while it calibrates. */
        const val STATE_CALIBRATING = 7

        /** Marks the init step done; the answer is the next guide step. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun initDeviceGuide(presenter: DeviceGuideCattaInitPresenter, device: Device, info: DeviceDetail) {
            LogUtil.d("initDeviceGuide device:{} info:{}", device, info)
            (presenter.repository.updateCurrentStep(device.id, "deviceInit", false, false) as Observable<String>)
                .subscribe(CattaInitStepSubscriber(presenter, device, info, presenter.repository))
        }
    }

    /**
     * Polls the device detail every 3 s while it is still calibrating; CalibrationSubscriber then
     * moves on whether the calibration ended or failed.
     */
    fun checkCalibrate(device: Device, info: DeviceDetail, needCalibrate: Boolean) {
        LogUtil.d("checkCalibrate device:{} needCalibrate:{}", device, needCalibrate)
        repository.getDeviceDetail(device)
            .map { detail ->
                val status = (detail as DeviceDetail).workState?.status ?: 0
                // A detail without workState or status counts as 0, which is not calibrating, so
                // the chain emits 0 and polling stops. Only status 7 throws RetryException(true),
                // which reaches retryWhen as an error and leads to another read. Example: status 3
                // passes straight through to the subscriber.
                if (status == STATE_CALIBRATING) {
                    throw RetryException(true)
                }
                status
            }
            .retryWhen(RetryWithDelay(0, 3000) as io.reactivex.functions.Function<Observable<Throwable>, io.reactivex.ObservableSource<*>>)
            .subscribe(CalibrationSubscriber(this, device, info, repository))
    }

    /** The calibration could not be started: the guide goes on without it. */
    fun finishCalibrate(device: Device, info: DeviceDetail) {
        initDeviceGuide(this, device, info)
    }

    /** No calibration was asked for: the init step is reported at once. */
    fun complete(device: Device, info: DeviceDetail, needCalibrate: Boolean) {
        // needCalibrate is only logged here. The report is the same as in finishCalibrate.
        LogUtil.d("complete device:{} needCalibrate:{}", device, needCalibrate)
        initDeviceGuide(this, device, info)
    }
}
