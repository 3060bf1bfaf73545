/*
 * Mapping step that returns each DeviceDetailEntity unchanged, for chains that need a function but
 * no transformation.
 */
package app.device.controller

import com.oblenor.feature.device.repository.entity.DeviceDetailEntity

object IdentityDeviceMapper : Function1<DeviceDetailEntity, DeviceDetailEntity> {
    override fun invoke(entity: DeviceDetailEntity): DeviceDetailEntity {
        return entity
    }
}
