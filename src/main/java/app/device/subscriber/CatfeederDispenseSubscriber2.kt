/*
 * Wraps a catfeeder meal request in the presenter view's loading indicator. onStart shows it, and
 * success shows a toast chosen by mealType, dismisses the guide and hides loading. On error the
 * guide stays and only loading is hidden.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceSettingCatfeederDispensePresenter
import com.oblenor.melvilia.R
import app.support.ToastHelper

internal class CatfeederDispenseSubscriber2(
    presenter: DeviceSettingCatfeederDispensePresenter,
    mealType: Int,
    repository: DeviceRepository
) : DefaultObserver<Void>(repository) {
    val presenter: DeviceSettingCatfeederDispensePresenter = presenter
    val mealType: Int = mealType

    override fun onNext(value: Void) {
        super.onNext(value)
        // A mealType outside 1 to 4 shows no toast but still dismisses the guide and hides
        // loading.
        when (mealType) {
            1 -> ToastHelper.showShortToastRes(R.string.device_catfeeder_setting_meal_toast_1)
            2 -> ToastHelper.showShortToastRes(R.string.device_catfeeder_setting_meal_toast_3)
            3 -> ToastHelper.showShortToastRes(R.string.device_catfeeder_setting_meal_toast_2)
            4 -> ToastHelper.showShortToastRes(R.string.device_catfeeder_setting_meal_toast_4)
        }
        presenter.view.dismissGuide()
        presenter.view.hideLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        presenter.view.hideLoading()
    }

    override fun onStart() {
        super.onStart()
        presenter.view.showLoading()
    }
}
