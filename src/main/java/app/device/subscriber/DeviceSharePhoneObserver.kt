/*
 * Runs a share-by-phone request for DeviceShareByPhoneActivity, showing the loading dialog on
 * start and dismissing it on success or error.
 */
package app.device.subscriber

import app.network.DefaultObserver
import app.device.controller.DeviceRepository
import com.oblenor.feature.device.presenter.DeviceSharePhonePresenter
import com.oblenor.feature.device.view.activity.DeviceShareByPhoneActivity
import com.oblenor.melvilia.R
import app.support.ToastHelper

internal class DeviceSharePhoneObserver(
    private val presenter: DeviceSharePhonePresenter,
    repository: DeviceRepository
) : DefaultObserver<Void>(repository) {
    override fun onStart() {
        super.onStart()
        (presenter.settingsView as DeviceShareByPhoneActivity).showLoadingDialog()
    }

    override fun onNext(t: Void) {
        super.onNext(t)
        (presenter.settingsView as DeviceShareByPhoneActivity).apply {
            ToastHelper.showShortToastRes(R.string.device_group_share_success)
            // On success the toast text comes from a string resource and the activity finishes;
            // dismissLoading still runs afterwards on that same activity instance.
            finish()
        }
        (presenter.settingsView as DeviceShareByPhoneActivity).dismissLoading()
    }

    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        (presenter.settingsView as DeviceShareByPhoneActivity).dismissLoading()
    }
}
