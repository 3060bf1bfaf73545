/*
 * Tracks a request tied to the info fragment's input dialog through the base observer's hooks.
 * Loading shows on start. Success closes the input dialog and the loading dialog; failure closes
 * only the loading dialog. Both outcomes end with AppInfo.prepareApp().
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import app.support.AppInfo
import com.oblenor.feature.device.presenter.DeviceInfoPresenter
import com.oblenor.feature.device.view.fragment.DeviceInfoFragment

internal class InfoDialogObserver(private val presenter: DeviceInfoPresenter, repository: DeviceRepository?) : DefaultObserver<Void?>(repository) {
    override fun onStart() {
        super.onStart()
        (presenter.view as DeviceInfoFragment).showLoading()
    }

    /**
     * The input dialog stays open on failure.
     */
    override fun onErrorHook(e: Throwable?) {
        (presenter.view as DeviceInfoFragment).dismissLoadingDialog()
        AppInfo.prepareApp()
    }

    override fun onNextHook(t: Any?) {
        (presenter.view as DeviceInfoFragment).hideInputDialog()
        (presenter.view as DeviceInfoFragment).dismissLoadingDialog()
        AppInfo.prepareApp()
    }
}
