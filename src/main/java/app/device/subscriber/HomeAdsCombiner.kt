/*
 * Combines home device data, an ad list and a count into one DeviceHomeEntity. The ads are cached
 * as JSON in the user cache and attached to the entity, and the count is written onto its scene.
 */
package app.device.subscriber

import app.device.model2.DeviceHomeEntity
import app.device.model2.ItemList
import app.support.AppInfo
import app.support.CacheHolder

object HomeAdsCombiner :
    Function3<DeviceHomeEntity, ItemList, Long, DeviceHomeEntity> {
    override fun invoke(
        deviceHomeEntity: DeviceHomeEntity,
        ads: ItemList,
        count: Long
    ): DeviceHomeEntity {
        //更新缓存
        CacheHolder.getUserCache().put("user_device_home_ads", AppInfo.getGson().toJson(ads), false)
        deviceHomeEntity.adsEntity = ads
        // toInt keeps only the low 32 bits, so a count above Int range wraps; for example
        // 4294967297 becomes 1.
        deviceHomeEntity.scene.count = count.toInt()
        return deviceHomeEntity
    }
}
