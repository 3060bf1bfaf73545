/*
 * Gson model of a device's working state. When their keys are missing, state stays 0 while
 * message, warnings and remindCodes stay null.
 */
package com.oblenor.feature.device.repository.entity

import com.google.gson.annotations.SerializedName
import com.oblenor.common.entity.BaseEntity

/**
 * Working state of a device as its detail reports it: state 1 means warnings are pending, 7 means
 * the device is being set up; remindCodes names the reminders the remind dialog shows.
 */
class DeviceStatusEntity : BaseEntity() {

    @SerializedName("state")
    var state: Int = 0

    @SerializedName("message")
    var message: String? = null

    @SerializedName("warnings")
    var warnings: List<DeviceWarningEntity>? = null

    @SerializedName("remindCodes")
    var remindCodes: String? = null
}
