/*
 * Drives a view's loading state around one ReminderEntity request: loading shows on start, the
 * received entity goes to onUserInfoLoaded, and loading is hidden after success and after an error
 * alike.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model2.ReminderEntity
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceSettingCatquanCleanPresenter

internal class CatquanCleanSubscriber
constructor(private val presenter: DeviceSettingCatquanCleanPresenter, repository: DeviceRepository) :
        DefaultObserver<ReminderEntity>(repository) {
    override fun onNext(value: ReminderEntity) {
        super.onNext(value)
        presenter.view.onUserInfoLoaded(value)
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
