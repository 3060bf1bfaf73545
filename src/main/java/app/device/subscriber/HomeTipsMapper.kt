/*
 * Maps weather tips to the home-screen entity. It caches the tips as JSON and pairs them with the
 * given devices, the session user's scene and an empty item list.
 */
package app.device.subscriber

import session.UserSession
import app.device.model2.DeviceHomeEntity
import app.device.model2.DeviceSceneEntity
import app.device.model2.DeviceDetail
import app.device.model2.ItemList
import app.device.model2.WeatherTips
import app.support.AppInfo
import app.support.CacheHolder

class HomeTipsMapper(private val devices: List<DeviceDetail>) : Function1<WeatherTips, DeviceHomeEntity> {
    override fun invoke(tips: WeatherTips): DeviceHomeEntity {
        // Cache the tips for the home screen
        CacheHolder.getUserCache().put("user_device_home_tips", AppInfo.getGson().toJson(tips), false)
        val sceneEntity = DeviceSceneEntity()
        sceneEntity.scene = UserSession.getInstance().user.scene
        // A new, empty ItemList fills the entity's last slot.
        val entity = ItemList()

        return DeviceHomeEntity(sceneEntity, devices, tips, entity)
    }
}
