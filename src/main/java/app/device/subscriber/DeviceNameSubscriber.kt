/*
 * Observer of a single Int result that wraps the request in the device view's loading state.
 * Loading shows when the subscription starts and hides on the first value or on an error, and each
 * of these is then passed on to the view.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver

/**
 * Passes the next init step the server answered to the view.
 */
class DeviceNameSubscriber(
    private val controller: DeviceGroupController,
    repository: DeviceRepository
) : DefaultObserver<Int>(repository) {
    override fun onStart() {
        super.onStart()
        controller.deviceView.showLoading()
    }

    override fun onNext(t: Int) {
        super.onNext(t)
        controller.deviceView.hideLoading()
        controller.deviceView.onDeviceStateChanged(t)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        controller.deviceView.hideLoading()
        controller.deviceView.onLoadError(e)
    }
}
