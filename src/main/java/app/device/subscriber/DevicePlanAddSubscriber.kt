/*
 * Follows a request that adds a dispense plan. A loading dialog is shown while it runs, and the
 * DevicePlanAddActivity closes on success. The presenter's view must be that activity.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceDispensePlanAddPresenter
import com.oblenor.feature.device.view.activity.DevicePlanAddActivity

class DevicePlanAddSubscriber(
    presenter: DeviceDispensePlanAddPresenter,
    operate: DeviceRepository
) : DefaultObserver<Void>(operate) {

    private val presenter: DeviceDispensePlanAddPresenter = presenter
    override fun onStart() {
        super.onStart()

        val mvpListView = presenter.view
        (mvpListView as DevicePlanAddActivity).showLoadingDialog()
    }

    /**
     * Loading is dismissed before finish(), so the dialog is not left attached to a closing
     * activity.
     */
    override fun onNext(value: Void) {
        super.onNext(value)

        val mvpListView = presenter.view
        (mvpListView as DevicePlanAddActivity).dismissLoading()
        (mvpListView).finish()
    }

    /**
     * On error the activity stays open with its input, and only the loading dialog is removed.
     */
    override fun onError(e: Throwable) {
        super.onError(e)

        val mvpListView = presenter.view
        (mvpListView as DevicePlanAddActivity).dismissLoading()
    }
}
