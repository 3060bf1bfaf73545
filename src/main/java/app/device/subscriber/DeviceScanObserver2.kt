/*
 * Keeps the device model list in a local cache and feeds it to the presenter's view. onStart
 * delivers any cached list first; onNext then caches the fresh result and delivers it. The view
 * can therefore receive onDeviceSettingsReceived twice in one subscription.
 */
package app.device.subscriber

import app.support.AppInfo
import app.support.CacheHolder
import app.device.controller.DeviceRepository
import app.callback.DeviceInfoCallback
import app.device.model2.ListEntity
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceScanPresenter
import com.oblenor.lib.utils.StringUtils

internal class DeviceScanObserver2(private val presenter: DeviceScanPresenter, repository: DeviceRepository?) : DefaultObserver<ListEntity?>(repository) {
    override fun onNext(t: ListEntity?) {
        super.onNext(t)
        // Writes under the same key that onStart reads, so the next subscription starts from this
        // result.
        CacheHolder.defaultCache.put("app_device_model", AppInfo.gson.toJson(t), false)
        (presenter.view as DeviceInfoCallback).onDeviceSettingsReceived(t)
    }

    override fun onStart() { //读取缓存的设备型号信息
        super.onStart()
        val json: String? = CacheHolder.defaultCache.getString("app_device_model", "")
        // An empty or missing cache entry skips the early delivery.
        if (!StringUtils.isEmpty(json)) {
            val deviceScanModelEntityList: ListEntity = AppInfo.gson.fromJson(json, ListEntity::class.java)
            (presenter.view as DeviceInfoCallback).onDeviceSettingsReceived(deviceScanModelEntityList)
        }
    }
}
