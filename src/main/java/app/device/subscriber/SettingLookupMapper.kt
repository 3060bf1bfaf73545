/*
 * Pulls the clean plan out of a device detail's DeviceState component.
 */
package app.device.subscriber

import app.device.model2.CleanPlan
import app.device.model2.DeviceState
import com.oblenor.common.entity.BaseEntity
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity
import viewutil.ViewHelper

internal object SettingLookupMapper : (DeviceDetailEntity) -> CleanPlan? {
    override fun invoke(deviceDetail: DeviceDetailEntity): CleanPlan? {
        // ViewHelper looks up the DeviceState component in the detail. A result of any other type
        // becomes null through the safe cast below.
        val settingEntity: BaseEntity? = ViewHelper.getComponentFromDetail(
            "getSetting is {}",
            arrayOf<Class<out DeviceState>>(DeviceState::class.java),
            deviceDetail,
            DeviceState::class.java
        ) as BaseEntity?
        val deviceConfig = settingEntity as? DeviceState
        // Without a DeviceState, a new default CleanPlan is returned. If the state is found but
        // its cleanMode is null, null is returned.
        return if (deviceConfig != null) deviceConfig.cleanMode else CleanPlan()
    }
}
