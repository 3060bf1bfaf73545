/*
 * Pairs a device ID with a group ID, both zero unless set.
 */
package app.device.model2

import com.oblenor.common.entity.BaseEntity

data class DeviceHomeSortEntity(
    private val deviceId: Long = 0,
    private val groupId: Long = 0,
) : BaseEntity()
