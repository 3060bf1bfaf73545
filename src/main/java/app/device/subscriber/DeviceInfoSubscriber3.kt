/*
 * Reports the end of a weight update to the device info fragment. The presenter's view must be a
 * DeviceInfoFragment. A loading indicator is shown at subscription start, and AppInfo.prepareApp()
 * runs after either outcome.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import app.support.AppInfo
import com.oblenor.feature.device.presenter.DeviceInfoPresenter
import com.oblenor.feature.device.view.fragment.DeviceInfoFragment
import com.oblenor.lib.log.LogUtil

internal class DeviceInfoSubscriber3 (
    presenter: DeviceInfoPresenter,
    operate: DeviceRepository
) : DefaultObserver<Void>(operate) {

    private val presenter: DeviceInfoPresenter = presenter

    override fun onStart() {
        super.onStart()
        (presenter.view as DeviceInfoFragment).showLoading()
    }

    override fun onNext(value: Void) {
        super.onNext(value)
        val fragment = presenter.view as DeviceInfoFragment
        LogUtil.i("hideInputDialog")
        // Only success closes the weight dialog. Clearing the field keeps the fragment from
        // holding the closed dialog; an error leaves the dialog open so the input can be retried.
        fragment.weightDialog?.dismiss()
        fragment.weightDialog = null
        fragment.dismissLoadingDialog()
        AppInfo.prepareApp()

    }

    override fun onError(e: Throwable) {
        super.onError(e)
        val mvpListView = presenter.view as DeviceInfoFragment
        mvpListView.dismissLoadingDialog()
        AppInfo.prepareApp()
    }
}
