package com.oblenor.feature.device.presenter

import app.network.DefaultObserver as SubscriberCallback
import com.oblenor.common.framwork.BasePresenter
import com.oblenor.lib.log.LogUtil
import contract.DeviceDetailView
import mapper.DeviceSettingsMapper
import io.reactivex.Observable
import model.DeviceInfo
import app.device.model.Device
import app.device.controller.DeviceRepository2

/**
 * Presenter for the device detail screen; it loads settings, config and schema together and hands
 * the mapped list to the view.
 */
class DeviceDetailPresenter(
    @JvmField val view: DeviceDetailView,
    @JvmField val repository: DeviceRepository
) : BasePresenter<DeviceDetailView, DeviceRepository>(view, repository) {
    fun loadDetail(device: Device, info: DeviceInfo, schemaName: String) {
        LogUtil.d("device:{} info:{}", device, info)
        // The three repository requests are passed with a DeviceSettingsMapper built from the
        // device and info, so settings, config and schema are combined into one List<DeviceInfo>.
        Observable
            .zip(
                repository.getDeviceSettings(
                    device.product,
                    device.id,
                    device.group.id,
                    false
                ),
                repository.getDeviceConfig(
                    device.product,
                    device.id,
                    device.group.id,
                    false
                ),
                repository.getDeviceSchema(
                    device.product,
                    device.id,
                    device.group.id,
                    0,
                    schemaName,
                    false
                ),
                DeviceSettingsMapper(device, info)
            )
            .subscribe(
                object :
                    SubscriberCallback<List<DeviceInfo>>(
                        repository
                    ) {
                    // The view is told loading has started before any request result arrives.
                    override fun onStart() {
                        super.onStart()
                        view.onLoadStart()
                    }

                    override fun onNext(list: List<DeviceInfo>) {
                        super.onNext(list)
                        // Loading is hidden only after the list is shown, so the spinner stays up
                        // until content is on screen.
                        view.showSettings(list)
                        view.hideLoading()
                    }

                    // On failure only the loading indicator is cleared; the view keeps whatever it
                    // showed before.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view.hideLoading()
                    }
                }
            )
    }
}
