/*
 * Bundles a scene, device details, weather tips and an item list; of these, only adsEntity can be
 * reassigned.
 */
package app.device.model2

import com.oblenor.common.entity.BaseEntity

data class DeviceHomeEntity(
    val scene: DeviceSceneEntity,
    val deviceList: List<DeviceDetail>,
    val tipsEntity: WeatherTips,
    var adsEntity: ItemList,
) : BaseEntity()
