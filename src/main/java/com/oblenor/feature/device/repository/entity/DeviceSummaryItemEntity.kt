/*
 * Wraps one UpdateInfo for the summary list. isClickable starts false, so a row stays inert until
 * it is set.
 */
package com.oblenor.feature.device.repository.entity

import app.device.model.UpdateInfo
import model.ItemEntity

/**
 * Row of one supply item of a device summary; a clickable row opens that item's explain page.
 */
class DeviceSummaryItemEntity(val item: UpdateInfo) : ItemEntity() {

    var isClickable: Boolean = false
}
