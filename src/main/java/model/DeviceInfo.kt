package model

import app.device.model.DeviceDetail

/**
 * Detail of one device as the summary and info pages show it; each product has its own subclass
 * (CattaInfoEntity, CatspringInfoEntity, CatfeederInfoEntity).
 */
open class DeviceInfo : DeviceDetail()
