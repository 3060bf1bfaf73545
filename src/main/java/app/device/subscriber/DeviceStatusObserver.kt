/*
 * Reports a DeviceAssociation load to the deviceView held by a DeviceGroupController. The loading
 * indicator is shown on start. On success the association is delivered and the indicator hidden.
 * On failure the indicator is hidden before onLoadError receives the throwable.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model2.DeviceAssociation
import app.network.DefaultObserver

class DeviceStatusObserver(presenter: DeviceGroupController, deviceRepository: DeviceRepository) : DefaultObserver<Any>(deviceRepository) {
    var presenter:DeviceGroupController = presenter

    override fun onNext(t: Any) {
        super.onNext(t)
        presenter.deviceView.onDeviceLoaded(t as DeviceAssociation)
        presenter.deviceView.hideLoading()
    }

    override fun onStart() {
        super.onStart()
        presenter.deviceView.showLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        presenter.deviceView.hideLoading()
        presenter.deviceView.onLoadError(e)

    }
}
