/*
 * Ties a device-information request to the detail fragment's loading dialog: it is shown on start
 * and hidden on a value or an error. The presenter's view is cast through YearListener to
 * DeviceDetailFragment, so any other view type throws in each callback.
 */
package app.device.subscriber

import app.callback.YearListener
import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceInformationPresenter
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment

class DeviceInfoObserver constructor(private val presenter: DeviceInformationPresenter, repository: DeviceRepository) : DefaultObserver<Any>(repository) {

    /**
     * The emitted value is only cast to Void; nothing of it is used.
     */
    override fun onNext(t: Any) {
        (t as Void).let {
            super.onNext(it)
            (presenter.view as YearListener as DeviceDetailFragment).hideLoading()
        }
    }

    override fun onStart() {
        super.onStart()
        (presenter.view as YearListener as DeviceDetailFragment).showLoadingDialog()
    }
    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        //hide the dialog
        (presenter.view as YearListener as DeviceDetailFragment).hideLoading()
    }
}
