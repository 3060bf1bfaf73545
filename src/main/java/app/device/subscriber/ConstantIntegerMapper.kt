/*
 * Maps every DeviceDetailEntity to the Int given at construction and ignores the entity; a null
 * value stays null.
 */
package app.device.subscriber

import com.oblenor.feature.device.repository.entity.DeviceDetailEntity

class ConstantIntegerMapper(private val value: Int?) :
    (DeviceDetailEntity) -> Int? {
    override fun invoke(it: DeviceDetailEntity): Int? {
        return value
    }
}
