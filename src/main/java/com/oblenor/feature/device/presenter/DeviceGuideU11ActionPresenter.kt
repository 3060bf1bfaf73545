/*
 * Handles the u11 smooth-sand step. getGuideImages fetches the image list and hands it, with name,
 * to U11ActionSubscriber. handleActions then reports a step and gives the answer, with the
 * TitleItem images, to GuideU11ActionObserver. updateDeviceInitStep only stores pendingStep, which
 * handleActions uses once and then clears. To replace name, updateDeviceInitStep must therefore
 * run before the images arrive.
 */
package com.oblenor.feature.device.presenter

import app.base.PresenterView
import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.model2.TitleItem
import app.device.subscriber.DeviceActionsInfo
import app.device.subscriber.GuideU11ActionObserver
import app.device.subscriber.U11ActionSubscriber
import com.oblenor.common.framwork.BasePresenter
import com.oblenor.feature.device.view.fragment.DeviceGuideU11SmoothSandFragment
import com.oblenor.lib.log.LogUtil
import io.reactivex.Observable

/**
 * u11 smooth-sand step: loads the guide images of the step, then reports the step and opens the
 * next one with the images.
 */
class DeviceGuideU11ActionPresenter(
    val view: DeviceGuideU11SmoothSandFragment,
    val repository: DeviceRepository
) : BasePresenter<PresenterView, DeviceRepository>(view, repository) {

    companion object {
        /**
         * Reports pendingStep (or name when none was set) as the current step; a failed image load
         * (list null) still moves on, without images. The loaded list holds the step's guide images
         * (TitleItem), which travel with the navigation.
         */
        @JvmStatic
        fun handleActions(
            presenter: DeviceGuideU11ActionPresenter,
            device: Device?,
            info: DeviceDetail?,
            list: List<DeviceActionsInfo>?,
            name: String
        ) {
            LogUtil.d("handleActions device:{} list:{} name:{}", device, list, name)
            // With no device or no detail, the loading dialog is dismissed and nothing is
            // reported; pendingStep stays as it was.
            if (device == null || info == null) {
                presenter.actionView.dismissLoadingDialog()
                return
            }
            // Only TitleItem entries are kept. Example: a list of three entries with two
            // TitleItems gives two images; a null list gives none.
            val images = list?.filterIsInstance<TitleItem>() ?: emptyList()
            val step = presenter.pendingStep ?: name
            // Cleared before the request, so the next call falls back to name unless
            // updateDeviceInitStep runs again.
            presenter.pendingStep = null
            presenter.repository.updateCurrentStep(device.id, step, false, false)
                .subscribe(GuideU11ActionObserver(presenter, device, info, images, presenter.repository))
        }
    }

    val actionView: DeviceGuideU11SmoothSandFragment
        get() = view

    /** Step to report once the images are in. */
    var pendingStep: String? = null

    fun updateDeviceInitStep(device: Device, info: DeviceDetail, step: String) {
        LogUtil.d("updateDeviceInitStep device:{} info:{} step:{}", device, info, step)
        pendingStep = step
    }

    @Suppress("UNCHECKED_CAST")
    fun getGuideImages(device: Device, info: DeviceDetail, name: String) {
        // A detail without statusInfo sends empty strings for the type and version.
        val type = info.statusInfo?.hardwareVer ?: ""
        val version = info.statusInfo?.version ?: ""
        (repository.fetchFirmwareVersions(device.model, type, version) as Observable<List<DeviceActionsInfo>>)
            .subscribe(U11ActionSubscriber(this, device, info, name, repository))
    }
}
