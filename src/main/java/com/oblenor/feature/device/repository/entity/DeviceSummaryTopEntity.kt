/*
 * The three readouts are fixed at construction. The warning is assigned afterwards, and while it
 * stays null there is no banner.
 */
package com.oblenor.feature.device.repository.entity

import app.device.model.Device
import model.ItemEntity

/**
 * Head row of a device summary: the device, its centre, left and right readouts and an optional
 * warning banner.
 */
class DeviceSummaryTopEntity(
    val device: Device,
    val top1: DeviceSummaryValueEntity,
    val top2: DeviceSummaryValueEntity,
    val top3: DeviceSummaryValueEntity
) : ItemEntity() {

    var warning: DeviceSummaryWarningEntity? = null
}
