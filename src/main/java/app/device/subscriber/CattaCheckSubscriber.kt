/*
 * Forwards the result of a catta check load to DeviceGuideCattaCheckFragment.onCheckWarnings. On
 * success it passes the loaded detail and a null error; on failure it passes the detail given at
 * construction and the throwable. It uses DefaultObserver's no-argument constructor and takes no
 * repository.
 */
package app.device.subscriber

import app.device.model.Device
import app.device.model.DeviceDetail
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceGuideCattaCheckPresenter
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaCheckFragment

class CattaCheckSubscriber(
    presenter: DeviceGuideCattaCheckPresenter,
    device: Device,
    info: DeviceDetail
) : DefaultObserver<DeviceDetail>() {
    val device: Device = device
    val info: DeviceDetail = info
    val presenter: DeviceGuideCattaCheckPresenter = presenter

    override fun onNext(value: DeviceDetail) {
        super.onNext(value)
        (presenter.view as DeviceGuideCattaCheckFragment).onCheckWarnings(device, value, null)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.view as DeviceGuideCattaCheckFragment).onCheckWarnings(device, info, e)
    }
}
