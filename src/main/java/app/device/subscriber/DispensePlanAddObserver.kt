/*
 * Drives the plan-add screen through a request that returns no value. A loading dialog shows on
 * start. On success it is dismissed and the activity finishes; on failure it is dismissed and the
 * error goes to the presenter's handleApplyError.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceDispensePlanAddPresenter
import com.oblenor.feature.device.view.activity.DevicePlanAddActivity

class DispensePlanAddObserver(private val presenter: DeviceDispensePlanAddPresenter, repository: DeviceRepository?) : DefaultObserver<Void?>(repository) {
    override fun onNext(t: Void?) {
        super.onNext(t)
        (presenter.view as DevicePlanAddActivity).dismissLoading()
        (presenter.view as DevicePlanAddActivity).finish()
    }

    override fun onStart() {
        super.onStart()
        (presenter.view as DevicePlanAddActivity).showLoadingDialog()
    }

    override fun onError(e: Throwable?) {
        super.onError(e)
        (presenter.view as DevicePlanAddActivity).dismissLoading()
        // e must be non-null here because of !!.
        DeviceDispensePlanAddPresenter.handleApplyError(presenter, e!!)
    }
}
