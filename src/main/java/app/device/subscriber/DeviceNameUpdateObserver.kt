/*
 * Wraps a rename request for the settings activity: the loading dialog shows on start and is
 * dismissed on success or error. On success the displayed name comes from the constructor
 * argument, not from the string the server returns.
 */
package app.device.subscriber

import app.network.DefaultObserver
import app.device.controller.DeviceRepository
import com.oblenor.feature.device.presenter.DeviceSettingsPresenter
import com.oblenor.feature.device.view.activity.DeviceSettingsActivity

internal class DeviceNameUpdateObserver(
    private val presenter: DeviceSettingsPresenter,
    private val name: String,
    repository: DeviceRepository
) : DefaultObserver<String>(repository) {
    override fun onStart() {
        super.onStart()
        (presenter.settingsView as DeviceSettingsActivity).showLoadingDialog()
    }

    override fun onNext(t: String) {
        super.onNext(t)
        (presenter.settingsView as DeviceSettingsActivity).dismissLoading()
        (presenter.settingsView as DeviceSettingsActivity).updateName(name)
    }

    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        (presenter.settingsView as DeviceSettingsActivity).dismissLoading()
    }
}
