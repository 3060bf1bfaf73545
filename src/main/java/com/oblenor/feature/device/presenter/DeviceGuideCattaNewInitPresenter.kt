/*
 * Handles the init step of the u10 2.x guide. startInit either goes straight to polling when the
 * detail already shows calibrating, or sends device action 1 and hands its outcome to a task run
 * on the main thread. checkCalibrate polls the detail until the status leaves 7 and gives the
 * result to CattaCalibrateSubscriber. onSuccess resets retryCount and calls retryInit, which
 * reports "deviceInit" to DeviceGuideCattaNewInitSubscriber. retryInit leaves retryCount
 * unchanged, so repeated calls share the count set by onSuccess.
 */
package com.oblenor.feature.device.presenter

import app.base.PresenterView
import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.subscriber.CattaCalibrateSubscriber
import app.device.subscriber.CattaCalibrateTask
import app.device.subscriber.DeviceGuideCattaNewInitSubscriber
import app.device.subscriber.GuideCattaInitTask
import app.network.RetryException
import app.network.RetryWithDelay
import app.support.AppInfo
import com.oblenor.common.framwork.BasePresenter
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaNewInitFragment
import com.oblenor.lib.log.LogUtil
import io.reactivex.Observable

/**
 * u10 (hardware 2.x) init step: starts the calibration, waits for it, and once the user confirms
 * reports the init step, retrying timeouts up to retryCount times.
 */
class DeviceGuideCattaNewInitPresenter(
    val view: DeviceGuideCattaNewInitFragment,
    val repository: DeviceRepository
) : BasePresenter<PresenterView, DeviceRepository>(view, repository) {

    companion object {
        /**
         * Starting value of retryCount.
         */
        const val MAX_RETRY = 3

        /** Work state the device reports while it calibrates. */
        const val STATE_CALIBRATING = 7
    }

    /**
     * Public and mutable. In this class only onSuccess sets it, back to MAX_RETRY (3).
     */
    var retryCount = MAX_RETRY

    /**
     * Sends the calibrate action unless the device already calibrates, then waits for the end; a
     * 2003 answer (already running) also waits, other errors end the wait at once.
     */
    @Suppress("UNCHECKED_CAST")
    fun startInit(device: Device, info: DeviceDetail, needCalibrate: Boolean) {
        // After the calibrating check below, the action is sent. Its onNext only logs; the guide
        // goes on from onError (CattaCalibrateTask) or onComplete (GuideCattaInitTask), each
        // posted through AppInfo.runOnMainThread.
        LogUtil.d("startInit device:{} info:{}", device, info)
        // A detail without workState has a null status, which is not 7, so the action is sent.
        if (info.workState?.status == STATE_CALIBRATING) {
            checkCalibrate(device, info, needCalibrate)
            return
        }
        (repository.sendDeviceAction(device.id, device.groupId, 1, false) as Observable<Any?>)
            .subscribe(
                { LogUtil.d("calibrate sent") },
                { e -> AppInfo.runOnMainThread(CattaCalibrateTask(e, this, device, info, needCalibrate, 1)) },
                { AppInfo.runOnMainThread(GuideCattaInitTask(this, device, info, needCalibrate, 1)) }
            )
    }

    /** Polls the device detail every 3 s until it no longer calibrates. */
    fun checkCalibrate(device: Device, info: DeviceDetail, needCalibrate: Boolean) {
        LogUtil.d("checkCalibrate device:{} needCalibrate:{}", device, needCalibrate)
        repository.getDeviceDetail(device)
            .map { detail ->
                val status = (detail as DeviceDetail).workState?.status ?: 0
                // A missing status counts as 0, so the chain emits 0 and polling ends. Only status
                // 7 throws RetryException and leads to another read.
                if (status == STATE_CALIBRATING) {
                    throw RetryException(true)
                }
                status
            }
            .retryWhen(RetryWithDelay(0, 3000) as io.reactivex.functions.Function<Observable<Throwable>, io.reactivex.ObservableSource<*>>)
            .subscribe(CattaCalibrateSubscriber(this, device, info, repository))
    }

    /** The user confirmed the device is ready: the init step is reported with a fresh retry budget. */
    fun onSuccess(device: Device, info: DeviceDetail) {
        // Reset first, so each confirmation starts from the full count of 3, whatever earlier
        // attempts left.
        retryCount = MAX_RETRY
        retryInit(device, info)
    }

    /** Reports the init step; the answer is the next guide step. */
    fun retryInit(device: Device, info: DeviceDetail) {
        repository.updateCurrentStep(device.id, "deviceInit", false, false)
            .subscribe(DeviceGuideCattaNewInitSubscriber(this, device, info, repository))
    }
}
