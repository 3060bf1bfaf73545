/*
 * Observer for the list of devices that can be associated. Both end paths hide loading first, then
 * pass either the association data or the error to the controller's device view.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model2.DeviceAssociation
import app.network.DefaultObserver

/**
 * Hands the devices that can be associated to the view; loading shows while the request runs.
 */
class DeviceGroupSubscriber(
    private val controller: DeviceGroupController,
    repository: DeviceRepository
) : DefaultObserver<DeviceAssociation>(repository) {
    override fun onStart() {
        super.onStart()
        controller.deviceView.showLoading()
    }

    override fun onNext(t: DeviceAssociation) {
        super.onNext(t)
        controller.deviceView.hideLoading()
        controller.deviceView.onDeviceLoaded(t)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        controller.deviceView.hideLoading()
        controller.deviceView.onLoadError(e)
    }
}
