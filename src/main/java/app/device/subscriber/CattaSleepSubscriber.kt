/*
 * Loads a ScheduleStatusInfo for the Catta sleep settings screen and passes it to onProductLoaded,
 * hiding loading afterwards. On error, it only hides loading after the base class handling, so the
 * view gets no error callback from here.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model2.ScheduleStatusInfo
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceSettingCattaSleepPresenter

internal class CattaSleepSubscriber(
        private val presenter: DeviceSettingCattaSleepPresenter,
        repository: DeviceRepository
) : DefaultObserver<ScheduleStatusInfo>(repository) {
    override fun onStart() {
        super.onStart()
        presenter.view.showLoading()
    }

    override fun onNext(t: ScheduleStatusInfo) {
        super.onNext(t)
        presenter.view.onProductLoaded(t)
        presenter.view.hideLoading()
    }

    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        presenter.view.hideLoading()
    }
}
