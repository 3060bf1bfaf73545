/*
 * Chains network calls for one device step. checkDeviceCalibrating reads the capsule state and
 * hands it to CalibrationCheckSubscriber. proceedAfterCalibration, also reached through
 * waitForCalibrating, polls the device detail until its work state leaves STATE_CALIBRATING. The
 * companion functions take the presenter as an argument and are @JvmStatic so subscribers can
 * continue the chain: proceedWithCheck posts the capsuleReset step update, and handleDeviceInfo
 * reads the detail again.
 */
package com.oblenor.feature.device.presenter

import app.base.PresenterView
import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.model2.FillStatus
import app.device.subscriber.CalibrationCheckSubscriber
import app.device.subscriber.CattaCalibrateSubscriber3
import app.device.subscriber.CattaCheckSubscriber
import app.device.subscriber.CattaCheckSubscriber2
import app.network.RetryException
import app.network.RetryWithDelay
import com.oblenor.common.framwork.BasePresenter
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaCheckFragment
import com.oblenor.lib.log.LogUtil
import network.HttpClient
import io.reactivex.Observable

/**
 * u10 guide check step: warnings, then the litter-box calibration when the last empty state asks
 * for one, then the next init step.
 */
class DeviceGuideCattaCheckPresenter(
    val view: DeviceGuideCattaCheckFragment,
    val repository: DeviceRepository
) : BasePresenter<PresenterView, DeviceRepository>(view, repository) {

    companion object {
        /** Work state the device reports while it calibrates. */
        const val STATE_CALIBRATING = 7

        /**
         * No calibration is needed (or it has finished): the step is marked done and the server
         * answers with the next init step.
         */
        @JvmStatic
        fun proceedWithCheck(presenter: DeviceGuideCattaCheckPresenter, device: Device, info: DeviceDetail?) {
            // The repository result below is cast to Observable<String>; the cast fails at runtime
            // if another type comes back.
            LogUtil.d("proceedWithCheck device:{} info:{}", device, info)
            (presenter.repository.updateCurrentStep(device.id, "capsuleReset", false, false) as Observable<String>)
                .subscribe(CattaCheckSubscriber2(presenter, device, info, presenter.repository))
        }

        /**
         * Runs on the main thread once calibration is over: the detail is read again, so warnings
         * raised by the calibration are shown before the guide moves on.
         */
        @JvmStatic
        fun handleDeviceInfo(presenter: DeviceGuideCattaCheckPresenter, device: Device, info: DeviceDetail) {
            // Same pattern: the detail request is cast to Observable<DeviceDetail>, and the
            // earlier info travels with it to the subscriber.
            LogUtil.d("handleDeviceInfo device:{} info:{}", device, info)
            (presenter.repository.getDeviceDetail(device) as Observable<DeviceDetail>)
                .subscribe(CattaCheckSubscriber(presenter, device, info))
        }
    }

    /**
     * Reads the last fill state; CalibrationCheckSubscriber starts a calibration when it asks for
     * one and proceeds otherwise.
     */
    fun checkDeviceCalibrating(device: Device, info: DeviceDetail) {
        val api = repository.remoteDatasource.settingStore
        // Sized for the two query parameters the capsule state request takes.
        val params = HashMap<String, Any>(2)
        params["deviceId"] = device.id
        params["groupId"] = device.groupId
        // The request path is built by api.url from getCapsuleStatePath, and the answer is parsed
        // as FillStatus.
        HttpClient.getInstance()
            .get(api.url(api.getCapsuleStatePath), params, FillStatus::class.java, false)
            .subscribe(CalibrationCheckSubscriber(info, this, device, repository))
    }

    /** The device is already calibrating: wait for it like after a started calibration. */
    fun waitForCalibrating(device: Device, info: DeviceDetail) {
        // Same polling as after a started calibration, with no new calibration request.
        proceedAfterCalibration(device, info)
    }

    /**
     * Polls the device detail every 3 s, without limit, while its work state is still
     * calibrating; the first other state is passed on to CattaCalibrateSubscriber3.
     */
    fun proceedAfterCalibration(device: Device, info: DeviceDetail) {
        repository.getDeviceDetail(device)
            .map { detail ->
                val status = (detail as DeviceDetail).workState?.status ?: 0
                LogUtil.d("calibrate state:{}", status)
                // Throwing turns a still-calibrating reading into an error, which retryWhen
                // answers by subscribing to the detail request again. E.g. readings 7, 7, 3 retry
                // twice and then deliver 3.
                if (status == STATE_CALIBRATING) {
                    throw RetryException(true)
                }
                status
            }
            .retryWhen(RetryWithDelay(0, 3000) as io.reactivex.functions.Function<Observable<Throwable>, io.reactivex.ObservableSource<*>>)
            .subscribe(CattaCalibrateSubscriber3(this, device, info, repository))
    }
}
