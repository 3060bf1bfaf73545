/*
 * Loads the sand-type action cards into DeviceSettingSandActivity: the loading dialog shows on
 * start, the list is bound with bindSandTypes on success, and the dialog is dismissed after
 * binding or on error.
 */
package app.device.subscriber

import app.device.model2.ActionCard
import app.network.DefaultObserver
import app.device.controller.DeviceRepository
import com.oblenor.feature.device.presenter.DeviceSettingSandPresenter
import com.oblenor.feature.device.view.activity.DeviceSettingSandActivity

internal class SandSettingsObserver(
    private val presenter: DeviceSettingSandPresenter,
    repository: DeviceRepository
) : DefaultObserver<List<ActionCard>>(repository) {

    /**
     * An empty list is still passed to bindSandTypes, so the activity is always called on success.
     */
    override fun onNext(t: List<ActionCard>) {
        super.onNext(t)
        (presenter.view as DeviceSettingSandActivity).bindSandTypes(t)
        (presenter.view as DeviceSettingSandActivity).dismissLoading()
    }

    override fun onStart() {
        super.onStart()
        (presenter.view as DeviceSettingSandActivity).showLoadingDialog()
    }

    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        (presenter.view as DeviceSettingSandActivity).dismissLoading()
    }
}
