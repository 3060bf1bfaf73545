package entity

import com.oblenor.common.entity.BaseEntity

/**
 * Tells the information tab that a command changed its device, so the tab loads it again.
 */
class DeviceChangeEntity : BaseEntity()
