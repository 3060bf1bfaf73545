package model

import com.oblenor.common.entity.BaseEntity

/**
 * A device's guide as the guide request answers it; the summary hands it up to its parent.
 */
class DeviceGuideInfo : BaseEntity()
