/*
 * Wraps a dispense mode update in the DevicePlanAddActivity's loading dialog. onStart shows it,
 * and onNext logs the returned FeedPlanEntity, finishes the activity and then dismisses the
 * dialog. onError only dismisses it, leaving the screen open.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model2.FeedPlanEntity
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceDispensePlanAddPresenter
import com.oblenor.feature.device.view.activity.DevicePlanAddActivity
import com.oblenor.lib.log.LogUtil

class DispenseModeSubscriber(
    presenter: DeviceDispensePlanAddPresenter,
    repository: DeviceRepository
) : DefaultObserver<FeedPlanEntity>(repository) {
    val presenter: DeviceDispensePlanAddPresenter = presenter

    override fun onNext(value: FeedPlanEntity) {
        super.onNext(value)
        LogUtil.d("updateDispenseMode:{}", value)
        (presenter.view as DevicePlanAddActivity).finish()
        (presenter.view as DevicePlanAddActivity).dismissLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.view as DevicePlanAddActivity).dismissLoading()
    }

    override fun onStart() {
        super.onStart()
        (presenter.view as DevicePlanAddActivity).showLoadingDialog()
    }
}
