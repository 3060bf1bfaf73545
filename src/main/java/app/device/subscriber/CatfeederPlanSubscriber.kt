/*
 * Reports the result of saving a catfeeder plan on the dispense screen. The loader shows on start.
 * On success the guide is dismissed, a toast chosen by toastType is shown and the loader is
 * hidden. On failure only the loader is hidden.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import app.support.ToastHelper
import com.oblenor.feature.device.presenter.DeviceSettingCatfeederDispensePresenter
import com.oblenor.melvilia.R

internal class CatfeederPlanSubscriber(private val presenter: DeviceSettingCatfeederDispensePresenter, private val toastType: Int, deviceRepository: DeviceRepository) : DefaultObserver<Void>(deviceRepository) {
    override fun onNext(t: Void) {
        super.onNext(t)
        presenter.view.dismissGuide()
        // Values 1 to 4 of toastType each map to their own string resource; any other value, such
        // as 0, shows no toast and moves on to hiding the loader.
        when (toastType) {
            1 -> ToastHelper.showShortToastRes(R.string.device_catfeeder_setting_plan_toast_1)
            2 -> ToastHelper.showShortToastRes(R.string.device_catfeeder_setting_plan_toast_2)
            3 -> ToastHelper.showShortToastRes(R.string.device_catfeeder_setting_plan_toast_3)
            4 -> ToastHelper.showShortToastRes(R.string.device_catfeeder_setting_plan_toast_4)
        }
        presenter.view.hideLoading()
    }

    override fun onStart() {
        super.onStart()
        presenter.view.showLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        presenter.view.hideLoading()
    }
}
