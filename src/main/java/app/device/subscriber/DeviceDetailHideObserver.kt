/*
 * Drives the detail fragment's loading dialog around a hide request: it shows on start and is
 * hidden on success or error, before any error routing.
 */
package app.device.subscriber

import app.network.DefaultObserver
import app.device.controller.DeviceRepository
import com.oblenor.common.event.ExceptionEvent
import com.oblenor.feature.device.presenter.DeviceInformationPresenter
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.http.BizException

class DeviceDetailHideObserver(
    private val presenter: DeviceInformationPresenter,
    repository: DeviceRepository
) : DefaultObserver<Void>(repository) {

    override fun onNext(t: Void) {
        super.onNext(t)
        (presenter.view as DeviceDetailFragment).hideLoading()
    }

    override fun onStart() {
        super.onStart()
        (presenter.view as DeviceDetailFragment).showLoadingDialog()
    }

    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        (presenter.view as DeviceDetailFragment).hideLoading()
        // The safe cast leaves httpError null for any throwable that is not a BizException, so
        // only a BizException with error code 3000 opens the clean-compel dialog; every other
        // failure goes to onHttpException on the ExceptionEvent bus.
        val httpError = throwable as? BizException
        if (httpError != null && httpError.error.code == 3000) {
            (presenter.view as DeviceDetailFragment).showCleanCompelDialog()
        } else {
            EventBus.get(ExceptionEvent::class.java).onHttpException("", true, throwable)
        }
    }
}
