/*
 * Supplies device categories to the scan screen, cache first. onStart reads cached JSON under
 * app_device_categories and, if present, renders it at once. onNext writes the fresh CategoryList
 * back as JSON to the same key and renders it again. The view can therefore receive the list
 * twice: first from cache, then from the request.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.callback.DeviceInfoCallback
import app.device.model2.CategoryList
import app.network.DefaultObserver
import app.support.AppInfo
import app.support.CacheHolder
import com.oblenor.feature.device.presenter.DeviceScanPresenter
import com.oblenor.lib.utils.StringUtils

internal class DeviceScanObserver(
    private val presenter: DeviceScanPresenter,
    repository: DeviceRepository
) : DefaultObserver<Any>(repository) {
    override fun onStart() {
        super.onStart()
        val data = CacheHolder.defaultCache.getString("app_device_categories", "")
        // An empty cache entry skips parsing, so the first run shows nothing until onNext.
        if (!StringUtils.isEmpty(data)) {
            val list = AppInfo.getGson().fromJson(
                data, CategoryList::class.java
            )
            (presenter.view as DeviceInfoCallback).onDeviceInfoReceived(list)
        }
    }

    override fun onNext(data: Any?) {
        // A null emission throws NullPointerException here through !!.
        val res = (data as CategoryList?)!!
        super.onNext(res)
        CacheHolder.defaultCache.put(
            "app_device_categories", AppInfo.getGson().toJson(res), false
        )
        (presenter.view as DeviceInfoCallback).onDeviceInfoReceived(res)
    }
}
