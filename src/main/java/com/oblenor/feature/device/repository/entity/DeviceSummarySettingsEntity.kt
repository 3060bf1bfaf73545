package com.oblenor.feature.device.repository.entity

import model.ItemEntity

/**
 * Row of setting tiles of a device summary.
 */
class DeviceSummarySettingsEntity(val settings: List<DeviceSummarySettingEntity>) : ItemEntity()
