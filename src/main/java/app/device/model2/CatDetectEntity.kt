package app.device.model2

import com.oblenor.common.entity.BaseEntity

/**
 * Reply to the request that turns kitten detection off; its content is not read, only its arrival.
 */
class CatDetectEntity : BaseEntity()
