/*
 * Drives the catfeeder dispense screen through one feed-plan request. onStart shows the loader,
 * and onNext gives the plan to the view's guide listener. Both onNext and onError hide the loader
 * and call AppInfo.prepareApp.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model2.FeedPlanEntity
import app.network.DefaultObserver
import app.support.AppInfo
import com.oblenor.feature.device.presenter.DeviceSettingCatfeederDispensePresenter

internal class CatfeederFeedSubscriber(private val presenter: DeviceSettingCatfeederDispensePresenter, deviceRepository: DeviceRepository) : DefaultObserver<FeedPlanEntity>(deviceRepository) {
    override fun onNext(t: FeedPlanEntity) {
        super.onNext(t)
        presenter.view.setGuideListener(t)
        presenter.view.hideLoading()
        AppInfo.prepareApp()
    }

    override fun onStart() {
        super.onStart()
        presenter.view.showLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        presenter.view.hideLoading()
        // This also runs on failure, so prepareApp is reached however the request ends.
        AppInfo.prepareApp()
    }
}
