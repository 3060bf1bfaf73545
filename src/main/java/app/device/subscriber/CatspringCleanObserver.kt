/*
 * Drives the clean-plan settings screen from an observable. onStart opens a loading dialog, onNext
 * pushes the emitted CleanPlan into the activity, and onError only closes the dialog. Each
 * callback first defers to DefaultObserver, then reaches the screen by casting the presenter's
 * view to DeviceSettingCatspringClearActivity.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model2.CleanPlan
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceSettingCatspringCleanPresenter
import com.oblenor.feature.device.view.activity.DeviceSettingCatspringClearActivity

internal class CatspringCleanObserver(presenter: DeviceSettingCatspringCleanPresenter, deviceRepository: DeviceRepository) : DefaultObserver<Any>(deviceRepository) {

    val presenter:DeviceSettingCatspringCleanPresenter = presenter

    override fun onNext(t: Any) {
        super.onNext(t)
        // A value that is not a CleanPlan throws here. The mode is applied before the dialog is
        // dismissed.
        val mode = t as CleanPlan
        (presenter.view as DeviceSettingCatspringClearActivity).updateClearMode(mode)
        (presenter.view as DeviceSettingCatspringClearActivity).dismissLoading()
    }

    override fun onStart() {
        super.onStart()
        (presenter.view as DeviceSettingCatspringClearActivity).showLoadingDialog()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.view as DeviceSettingCatspringClearActivity).dismissLoading()
    }
}
