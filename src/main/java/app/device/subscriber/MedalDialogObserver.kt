/*
 * Handles a ToastResult for DeviceDetailFragment by caching whether the medal request finished for
 * the current device. For a non-zero result id it shows a MedalDialog with the result's picture.
 * Both an id of 0 and an error re-enable refresh on the fragment.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import app.device.listener.DialogDismissHandler
import app.device.model2.ToastResult
import app.support.CacheHolder
import com.oblenor.feature.device.presenter.DeviceInformationPresenter
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment
import device.dialog.MedalDialog

/**
 * @desc MedalDialogObserver
 */
class MedalDialogObserver(val presenter: DeviceInformationPresenter, repository: DeviceRepository?) :
    DefaultObserver<Any>(repository) {
    override fun onNext(t: Any) {
        val result = t as ToastResult
        val listener = presenter.view as DeviceDetailFragment
        // The key ends in the device id; when currentDevice is null, string concatenation makes it
        // end in "null".
        CacheHolder.getDefaultCache().putBoolean(
            "user_device_request_medal_" + listener.currentDevice?.id,
            result.isFinished, false
        )
        if (result.id == 0) {
            listener.canRefresh = true
            return
        }
        if (listener.sandDialog == null) {
            // The dialog is created once and then reused, so later results only change its image
            // and online flag before showing it again.
            listener.sandDialog = MedalDialog(listener.requireContext())
        }
        listener.sandDialog?.imageUrl = result.toastPic?.url ?: ""
        // Online is true only for id 2; every other non-zero id shows the dialog with online
        // false.
        listener.sandDialog?.online = result.id == 2
        listener.sandDialog?.show()
        listener.sandDialog?.setOnDismissListener(
            DialogDismissHandler(
                1,
                listener,
                result
            )
        )
    }

    override fun onError(e: Throwable) {
        val listener = presenter.view as DeviceDetailFragment
        listener.hideLoading()
        listener.canRefresh = true
    }

    override fun onComplete() {}
}
