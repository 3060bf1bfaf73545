/*
 * Shows the DeviceInfoFragment loading indicator when the subscription starts. It hides the
 * indicator on the first emitted item or on an error, and all other handling goes to
 * DefaultObserver.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceInfoPresenter
import com.oblenor.feature.device.view.fragment.DeviceInfoFragment

internal class DeviceInfoLoadingSubscriber3(
    private val mDeviceInfoPresenter: DeviceInfoPresenter,
    deviceRepository: DeviceRepository
) : DefaultObserver<Void>(deviceRepository) {
    override fun onNext(t: Void) {
        super.onNext(t)
        (mDeviceInfoPresenter.view as DeviceInfoFragment).hideLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (mDeviceInfoPresenter.view as DeviceInfoFragment).hideLoading()
    }

    override fun onStart() {
        super.onStart()
        (mDeviceInfoPresenter.view as DeviceInfoFragment).showLoading()
    }
}
