/*
 * Observer of a device removal request on the home page. A value or a bare completion both lead to
 * removed(), which hides the loading and calls refreshNotifyCount(true) on the presenter. An error
 * only hides the loading.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model.Device
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.HomePresenter
import com.oblenor.feature.device.view.fragment.DeviceHomeFragment
import com.oblenor.lib.log.LogUtil

/**
 * Removal of a device from the home page: the loading shows while it runs, and once the server
 * confirmed it the home list is loaded again without that device.
 */
class RemoveDeviceObserver(
    private val presenter: HomePresenter,
    private val device: Device?,
    repository: DeviceRepository
) : DefaultObserver<Any>(repository) {
    /**
     * Set by the first removed() call, so a stream that emits a value and then completes is
     * handled once, not twice.
     */
    private var handled = false

    override fun onStart() {
        super.onStart()
        (presenter.view as DeviceHomeFragment).showLoading()
    }

    override fun onNext(value: Any) {
        super.onNext(value)
        removed()
    }

    /**
     * An answer without a value completes the stream; that counts as removed too.
     */
    override fun onComplete() {
        super.onComplete()
        removed()
    }

    /**
     * For an answer with a value the calls run onNext then removed, where handled turns true and
     * the work is done. onComplete then calls removed again, which returns at once.
     */
    private fun removed() {
        if (handled) {
            return
        }
        handled = true
        LogUtil.d("removeDevice removed:{}", device)
        (presenter.view as DeviceHomeFragment).hideLoading()
        presenter.refreshNotifyCount(true)
    }

    override fun onError(e: Throwable) {
        // The error path skips refreshNotifyCount, so the home list stays as it was loaded.
        super.onError(e)
        (presenter.view as DeviceHomeFragment).hideLoading()
    }
}
