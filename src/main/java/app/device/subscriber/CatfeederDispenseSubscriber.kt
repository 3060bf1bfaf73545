/*
 * Handles the result of a feed plan request for the dispense settings presenter. A loading
 * indicator is shown at subscription start. A received plan goes to the view. Success and error
 * both hide the indicator and call AppInfo.prepareApp().
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model2.FeedPlanEntity
import app.network.DefaultObserver
import app.support.AppInfo
import com.oblenor.feature.device.presenter.DeviceSettingCatfeederDispensePresenter

internal class CatfeederDispenseSubscriber(
    presenter: DeviceSettingCatfeederDispensePresenter,
    operate: DeviceRepository
) : DefaultObserver<FeedPlanEntity>(operate) {

    private val presenter: DeviceSettingCatfeederDispensePresenter = presenter

    override fun onStart() {
        super.onStart()
        presenter.view.showLoading()
    }

    /**
     * The plan is passed to the view before the indicator is hidden, so the guide listener is set
     * while loading is still shown.
     */
    override fun onNext(result: FeedPlanEntity) {
        super.onNext(result)
        presenter.view.setGuideListener(result)
        presenter.view.hideLoading()
        AppInfo.prepareApp()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        presenter.view.hideLoading()
        AppInfo.prepareApp()
    }
}
