package model

import com.oblenor.common.entity.BaseEntity

/**
 * A device's status as the status request answers it; the summary hands it up to its parent.
 */
class DeviceChangeInfo : BaseEntity()
