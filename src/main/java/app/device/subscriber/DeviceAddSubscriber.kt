/*
 * Receives a list of scanned WiFi networks, fills each network's passwd from the user cache keyed
 * by its SSID, and hands the list to the add-device view along with the presenter's deviceInfo.
 * Failures are reported and also sent to the same view callback. On success the view gets the list
 * with a null error. On a JSON parse failure it gets an empty list with a null error, and on any
 * other failure a null list with the throwable.
 */
package app.device.subscriber

import app.device.model2.WifiNetwork
import app.network.DefaultObserver
import app.device.controller.DeviceRepository
import app.support.CacheHolder
import app.support.CrashReporter
import com.oblenor.feature.device.presenter.DeviceAddPresenter
import com.oblenor.feature.device.view.service.DeviceAddService
import com.oblenor.lib.log.LogUtil
import org.json.JSONException
import java.util.LinkedList

class DeviceAddSubscriber(
        private val presenter: DeviceAddPresenter,
        repository: DeviceRepository
) : DefaultObserver<Any>(repository) {

    override fun onNext(result: Any?) {
        // A null or non-List result throws here, before super.onNext or the view is reached.
        result as List<WifiNetwork>
        super.onNext(result)
        LogUtil.d("扫描wifi成功")
        result.forEach {
            // Networks without an SSID keep whatever passwd they already had.
            it.ssid?.let { name ->
                val passwd = CacheHolder.getUserCache()
                        .getString("user_wifi_ssid_" + name, "")
                it.passwd = passwd
            }
        }
        (presenter.view as DeviceAddService).onDeviceWifiScanResult(presenter.deviceInfo, result, null)
    }

    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        if (throwable is JSONException) {
            LogUtil.d("解析wifi失败:{}", throwable.message)
            CrashReporter.reportError("device_register_tag", "解析wifi失败:$throwable")
            (presenter.view as DeviceAddService).onDeviceWifiScanResult(presenter.deviceInfo, LinkedList<Any>(), null)
        } else {
            LogUtil.d("扫描wifi失败")
            CrashReporter.reportError("device_register_tag", "扫描wifi失败:$throwable")
            (presenter.view as DeviceAddService).onDeviceWifiScanResult(presenter.deviceInfo, null, throwable)
        }
    }
}
