/*
 * Serves the help page that ends the setup guide. loadImages fetches the model's guide images and
 * passes the list, or null on failure, to view.onOrderListLoaded. For named steps, handleU10
 * reports "guide" to DeviceGuideHelpObserver2, and goToStep reports a caller-given step and passes
 * the server's answer to view.onOrderError. For numbered steps, finishNumberedStep looks up the
 * model's step in HELP_STEPS, reports it through updateInitStep and passes the next step to
 * view.onOrderStatusChanged. The startGuide and handle methods are aliases of these. The step
 * requests show loading when they start and hide it on either outcome; the image load does not.
 */
package com.oblenor.feature.device.presenter

import android.os.Bundle
import app.base.PresenterView
import app.callback.OrderCallback
import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.model2.TitleItem
import app.device.subscriber.DeviceGuideHelpObserver2
import app.network.DefaultObserver
import com.oblenor.common.framwork.BasePresenter
import com.oblenor.lib.log.LogUtil
import io.reactivex.Observable

/**
 * Help page at the end of the setup guide: shows the model's guide images, then closes the guide
 * step. u10 and u11 use named steps, the other models numbered ones.
 */
class DeviceGuideHelpPresenter(
    val view: OrderCallback,
    val repository: DeviceRepository
) : BasePresenter<PresenterView, DeviceRepository>(view, repository) {

    companion object {
        /**
         * Numbered step of the help page per model, the last of its guide (as the fragment's
         * navigateNext and DeviceNavigateTask count them); the step after it ends the guide.
         */
        @JvmField
        val HELP_STEPS = mapOf("u20" to 4, "u30" to 6, "u31" to 7, "u99" to 4)
    }

    // images of the help pager

    /** A failed load passes null, which lets the page show its next button at once. */
    @Suppress("UNCHECKED_CAST")
    fun loadImages(device: Device, info: DeviceDetail) {
        // A detail without statusInfo sends empty strings for the hardware type and version.
        val type = info.statusInfo?.hardwareVer ?: ""
        val version = info.statusInfo?.version ?: ""
        (repository.fetchFirmwareVersions(device.model, type, version) as Observable<List<TitleItem>>)
            .subscribe(object : DefaultObserver<List<TitleItem>>(repository) {
                override fun onNext(t: List<TitleItem>) {
                    super.onNext(t)
                    // The loaded list goes to the view as is, even when it is empty. Only a
                    // failure passes null.
                    view.onOrderListLoaded(t)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.onOrderListLoaded(null)
                }
            })
    }

    fun loadGuideImages(device: Device, info: DeviceDetail) {
        loadImages(device, info)
    }

    // named steps (u10, u11)

    /** u10: the "guide" step is reported; the answer goes to onOrderResult. */
    fun handleU10(device: Device, info: DeviceDetail, args: Bundle) {
        LogUtil.d("handleU10 device:{} info:{} args:{}", device, info, args)
        // The step name is fixed here; goToStep takes it from the caller instead.
        repository.updateCurrentStep(device.id, "guide", false, false)
            .subscribe(DeviceGuideHelpObserver2(this, device, info, args, repository))
    }

    fun startGuideU10(device: Device, info: DeviceDetail, args: Bundle) {
        handleU10(device, info, args)
    }

    /** u11: the step is reported and the guide opens the step the server names next. */
    @Suppress("UNCHECKED_CAST")
    fun goToStep(device: Device, step: String) {
        LogUtil.d("goToStep device:{} step:{}", device, step)
        (repository.updateCurrentStep(device.id, step, false, false) as Observable<String>)
            .subscribe(object : DefaultObserver<String>(repository) {
                override fun onStart() {
                    super.onStart()
                    // Loading shows when the request starts, and both outcomes hide it before
                    // calling the view.
                    view.showLoading()
                }

                override fun onNext(t: String) {
                    super.onNext(t)
                    view.hideLoading()
                    // The answer string goes to the view unchanged.
                    view.onOrderError(device, t)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.hideLoading()
                    view.onOrderQueryFailed(device, e)
                }
            })
    }

    fun startGuideU11(device: Device, step: String) {
        goToStep(device, step)
    }

    // numbered steps (u20, u30, u31, u99)

    /** Reports the model's help step as done; the answer (the step after it, which ends the guide) goes to onOrderStatusChanged. */
    @Suppress("UNCHECKED_CAST")
    fun finishNumberedStep(device: Device, info: DeviceDetail, args: Bundle) {
        // A model without an entry returns before any request or view call, so no loading shows.
        // Example: u30 reports step 6, while u10 returns here.
        val step = HELP_STEPS[device.model] ?: return
        LogUtil.d("finishNumberedStep device:{} step:{}", device, step)
        (repository.updateInitStep(device.id, step, false) as Observable<Any>)
            .subscribe(object : DefaultObserver<Any>(repository) {
                override fun onStart() {
                    super.onStart()
                    view.showLoading()
                }

                override fun onNext(t: Any) {
                    super.onNext(t)
                    view.hideLoading()
                    // The next step is the answer as a number; otherwise its text parsed as an
                    // int; otherwise step + 1. Example for u31 (step 7): an answer of 8 gives 8,
                    // the text "8" gives 8, and an answer that is neither also gives 8.
                    val next = (t as? Number)?.toInt() ?: t.toString().toIntOrNull() ?: (step + 1)
                    view.onOrderStatusChanged(device, info, next, args)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.hideLoading()
                    // On failure the view gets the args, detail, device and error, in that order.
                    view.onOrderCreateFailed(args, info, device, e)
                }
            })
    }

    /**
     * All eight aliases go to finishNumberedStep, which picks the step from device.model and not
     * from the alias. Example: handleU20 on a u30 device reports step 6.
     */
    fun handleU20(device: Device, info: DeviceDetail, args: Bundle) = finishNumberedStep(device, info, args)

    fun handleU30(device: Device, info: DeviceDetail, args: Bundle) = finishNumberedStep(device, info, args)

    fun handleU31(device: Device, info: DeviceDetail, args: Bundle) = finishNumberedStep(device, info, args)

    fun handleU99(device: Device, info: DeviceDetail, args: Bundle) = finishNumberedStep(device, info, args)

    fun startGuideU20(device: Device, info: DeviceDetail, args: Bundle) = finishNumberedStep(device, info, args)

    fun startGuideU30(device: Device, info: DeviceDetail, args: Bundle) = finishNumberedStep(device, info, args)

    fun startGuideU31(device: Device, info: DeviceDetail, args: Bundle) = finishNumberedStep(device, info, args)

    fun startGuideU99(device: Device, info: DeviceDetail, args: Bundle) = finishNumberedStep(device, info, args)
}
