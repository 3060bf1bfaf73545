/*
 * After a refresh request with no result value emits, asks the home presenter to refresh the
 * notification count. This happens only while the home fragment's item drag exists and has
 * dragging enabled.
 */
package app.device.subscriber

import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.HomePresenter
import app.device.controller.DeviceRepository
import com.oblenor.feature.device.view.fragment.DeviceHomeFragment

class HomeRefreshObserver : DefaultObserver<Any> {

    private val mPresenter: HomePresenter

    constructor(presenter: HomePresenter, repository: DeviceRepository) : super(repository) {
        this.mPresenter = presenter
    }

    override fun onNext(value: Any?) {
        value as Void
        super.onNext(value)
        val homeFragment = mPresenter.view as DeviceHomeFragment
        if (homeFragment.itemDrag?.dragEnabled == true) {
            homeFragment.presenter.refreshNotifyCount(false)
        }
    }

}
