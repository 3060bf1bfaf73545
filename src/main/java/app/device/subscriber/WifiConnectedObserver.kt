/*
 * Observer of the device info read over Wi-Fi while a device is being added. A value is cast to
 * DeviceInfo, logged and kept on the presenter, followed by registerDevice with the plan, device
 * and credentials this observer was built with. An error is logged and passed to the adding
 * service's onDeviceAuthOtherError with the same credentials.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model2.DeviceInfo
import app.network.DefaultObserver
import com.oblenor.common.executor.net.bluetooth.UniBleDevice
import com.oblenor.feature.device.presenter.DeviceAddPresenter
import com.oblenor.feature.device.view.service.DeviceAddService
import com.oblenor.lib.log.LogUtil

/**
 * Once the device is on the Wi-Fi and its info was read over the local link, the device is
 * registered with the same network credentials; a failed read is reported as an auth error.
 */
class WifiConnectedObserver(
    private val presenter: DeviceAddPresenter,
    private val plan: Int,
    private val device: UniBleDevice,
    private val ssid: String,
    private val passwd: String,
    repository: DeviceRepository
) : DefaultObserver<Any>(repository) {
    override fun onNext(value: Any) {
        super.onNext(value)
        val info = value as DeviceInfo
        LogUtil.d("device info over wifi:{}", info.source)
        // Set before registerDevice runs, so the presenter already holds this info when
        // registration starts.
        presenter.deviceInfo = info
        presenter.registerDevice(plan, device, ssid, passwd)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        LogUtil.e("device info over wifi failed:{}", e)
        (presenter.view as DeviceAddService).onDeviceAuthOtherError(ssid, passwd, e)
    }
}
