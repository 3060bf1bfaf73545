/*
 * Shows loading while an Int request runs, then hides it and passes either the value to showResult
 * or the throwable to showError. Neither callback calls the DefaultObserver super method.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver

class IntResultSubscriber(
        private val presenter: DeviceLoadingPresenter,
        repository: DeviceRepository
) : DefaultObserver<Int>(repository) {

    override fun onStart() {
        super.onStart()
        presenter.view.showLoading()
    }

    override fun onNext(t: Int) {
        presenter.view.hideLoading()
        presenter.view.showResult(t)
    }

    override fun onError(throwable: Throwable) {
        presenter.view.hideLoading()
        presenter.view.showError(throwable)
    }
}
