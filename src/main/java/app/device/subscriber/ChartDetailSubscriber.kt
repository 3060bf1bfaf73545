/*
 * Ties a request that has no payload to the chart detail screen's loading dialog, which is shown
 * on start and dismissed on either success or error.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceChartDetailPresenter
import com.oblenor.feature.device.view.activity.DeviceChartDetailActivity

/**
 * Every callback casts presenter.view to DeviceChartDetailActivity, so a presenter holding any
 * other view type throws ClassCastException.
 */
class ChartDetailSubscriber(private val presenter: DeviceChartDetailPresenter, deviceRepository: DeviceRepository) : DefaultObserver<Void>(deviceRepository) {
    override fun onNext(t: Void) {
        super.onNext(t)
        (presenter.view as DeviceChartDetailActivity).dismissLoading()
    }

    override fun onStart() {
        super.onStart()
        (presenter.view as DeviceChartDetailActivity).showLoadingDialog()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.view as DeviceChartDetailActivity).dismissLoading()
    }
}
