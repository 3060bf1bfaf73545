/*
 * On a value it tells the DeviceDetailFragment to refresh and then hides loading; on an error it
 * only hides loading. Unlike the loading subscriber, neither callback calls the base
 * DefaultObserver method, and a null view makes both do nothing.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceInformationPresenter
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment

/** DeviceInfo 刷新订阅  */
class DeviceRefreshSubscriber internal constructor(private val presenter: DeviceInformationPresenter, repository: DeviceRepository) : DefaultObserver<Void>(repository) {
    override fun onStart() {
        super.onStart()
    }

    override fun onNext(t: Void) {
        (presenter.view as DeviceDetailFragment?)?.onRefresh()
        (presenter.view as DeviceDetailFragment?)?.hideLoading()
    }

    override fun onError(e: Throwable) {
        (presenter.view as DeviceDetailFragment?)?.hideLoading()
    }
}
