/*
 * Loads the device home screen. When isRefresh is true, onStart first paints the screen from
 * cached user data, and onNext then replaces it with the fresh DeviceHomeEntity. Without refresh
 * the result is not applied, and only the loading state is cleared. Both onNext and onError hide
 * loading and set presenter.notifyPending back to false.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model2.DeviceHomeEntity
import app.device.model2.DeviceSceneEntity
import app.device.model2.ItemList
import app.device.model2.WeatherTips
import app.device.model2.DeviceDetail
import com.google.gson.reflect.TypeToken
import app.network.DefaultObserver
import app.support.AppInfo
import app.support.CacheHolder
import manager.DeviceManager
import session.UserSession
import com.oblenor.feature.device.presenter.HomePresenter
import com.oblenor.feature.device.view.fragment.DeviceHomeFragment
import java.util.LinkedList

class HomeSubscriber(
    private val isRefresh: Boolean,
    private val presenter: HomePresenter,
    repository: DeviceRepository
) :
    DefaultObserver<DeviceHomeEntity>(repository) {

    override fun onNext(o: DeviceHomeEntity) {
        super.onNext(o)
        // The second argument of updateAllData is false for network data and true for the cached
        // data shown in onStart.
        if (isRefresh) {
            (presenter.view as DeviceHomeFragment).updateAllData(o, false)
        }
        (presenter.view as DeviceHomeFragment).hideLoading()
        presenter.notifyPending = false
    }

    override fun onStart() {
        super.onStart()
        if (isRefresh) {
            val scene = DeviceSceneEntity()
            // The scene comes from the logged-in user's session, not from the cache.
            scene.scene = UserSession.getInstance().user.scene
            // Missing weather tips default to an empty string, which Gson parses to null, so a
            // fresh WeatherTips is used instead.
            var weatherTips = AppInfo.gson.fromJson(
                CacheHolder.getUserCache().getString("user_device_home_tips", ""),
                WeatherTips::class.java
            )
            if (weatherTips == null) {
                weatherTips = WeatherTips()
            }
            // Missing ads default to "{}", which gives an empty ItemList object.
            var itemList = AppInfo.gson.fromJson(
                CacheHolder.getUserCache().getString("user_device_home_ads", "{}"),
                ItemList::class.java
            )
            if (itemList == null) {
                itemList = ItemList()
            }
            // The cached device list is read as home device items; null falls back to an empty
            // list.
            val devices = AppInfo.gson.fromJson<List<DeviceDetail>>(
                CacheHolder.getUserCache().getString(
                    "last_devices_data",
                    "[]"
                ), object : TypeToken<List<DeviceDetail>>() {}.type
            )
                ?: LinkedList<DeviceDetail>()
            (presenter.view as DeviceHomeFragment).updateAllData(
                DeviceHomeEntity(
                    scene,
                    devices,
                    weatherTips,
                    itemList
                ), true
            )
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.view as DeviceHomeFragment).hideLoading()
        presenter.notifyPending = false
    }
}
