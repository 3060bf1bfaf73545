/*
 * Receives device information during device adding and stores it on the presenter. It then asks
 * the presenter to request the device's Wi-Fi using the saved mode and Bluetooth device. Beta or
 * special environments also send the raw source to the crash reporter. On failure the add service
 * receives a Wi-Fi scan result with a null list and the error, alongside whatever deviceInfo the
 * presenter already held.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model2.DeviceInfo
import app.network.DefaultObserver
import app.support.AppInfo
import app.support.CrashReporter
import com.oblenor.common.executor.net.bluetooth.UniBleDevice
import com.oblenor.feature.device.presenter.DeviceAddPresenter
import com.oblenor.feature.device.view.service.DeviceAddService
import com.oblenor.lib.log.LogUtil

class DeviceInfoSubscriber(
    presenter: DeviceAddPresenter,
    val mode: Int,
    val bleDevice: UniBleDevice,
    deviceRepository: DeviceRepository
) : DefaultObserver<DeviceInfo>(deviceRepository) {

    val presenter: DeviceAddPresenter = presenter

    override fun onNext(info: DeviceInfo) {
        super.onNext(info)
        LogUtil.d("获取设备信息成功 :{}", info.source)
        // Assigned before requestDeviceWifi runs, so that call already sees the new info on the
        // presenter.
        presenter.deviceInfo = info
        presenter.requestDeviceWifi(mode, bleDevice)

        if (AppInfo.isBetaVersion() || AppInfo.isSpecialEnvironment()) {
            CrashReporter.reportError("app_log_tag", info.source)
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        LogUtil.e("获取设备信息失败 error:{}", e)

        (presenter.view as DeviceAddService).onDeviceWifiScanResult(presenter.deviceInfo, null, e)
    }
}
