/*
 * Wraps a plan add request in the DevicePlanAddActivity's loading dialog. onStart shows it, and
 * success dismisses it and finishes the activity. Failure dismisses it and passes the presenter
 * and the error to DeviceDispensePlanAddPresenter.handleApplyError.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceDispensePlanAddPresenter
import com.oblenor.feature.device.view.activity.DevicePlanAddActivity

class PlanAddSubscriber(
    presenter: DeviceDispensePlanAddPresenter,
    repository: DeviceRepository
) : DefaultObserver<Void>(repository) {
    val presenter: DeviceDispensePlanAddPresenter = presenter

    override fun onNext(value: Void) {
        super.onNext(value)
        (presenter.view as DevicePlanAddActivity).dismissLoading()
        (presenter.view as DevicePlanAddActivity).finish()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.view as DevicePlanAddActivity).dismissLoading()
        // The activity stays open on failure; only the success path calls finish.
        DeviceDispensePlanAddPresenter.handleApplyError(presenter, e)
    }

    override fun onStart() {
        super.onStart()
        (presenter.view as DevicePlanAddActivity).showLoadingDialog()
    }
}
