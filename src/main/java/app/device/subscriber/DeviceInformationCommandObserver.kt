/*
 * Generic over the command's result type, which it never reads: onComplete alone drives the
 * reload, and the error path hides loading before reporting.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.common.event.ExceptionEvent
import com.oblenor.feature.device.presenter.DeviceInformationPresenter
import com.oblenor.lib.eventbus.EventBus
import entity.DeviceChangeEntity

/**
 * A command sent from the information tab: loading shows while it runs; once done the tab loads
 * its device again, and a failure goes to the shared exception event.
 */
class DeviceInformationCommandObserver<T>(
    private val presenter: DeviceInformationPresenter,
    repository: DeviceRepository
) : DefaultObserver<T>(repository) {

    override fun onStart() {
        super.onStart()
        presenter.informationView.showLoading()
    }

    override fun onComplete() {
        super.onComplete()
        presenter.informationView.hideLoading()
        // Only completion reaches this; values arriving in onNext are not looked at.
        presenter.informationView.onDeviceChanged(DeviceChangeEntity())
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        presenter.informationView.hideLoading()
        // The error is reported through the shared exception event rather than the tab's own view.
        EventBus.get(ExceptionEvent::class.java).onHttpException("", true, e)
    }
}
