/*
 * Gson model of one warning. Every field defaults to an empty string, so a missing code still
 * gives a non-null key.
 */
package com.oblenor.feature.device.repository.entity

import com.google.gson.annotations.SerializedName
import com.oblenor.common.entity.BaseEntity

/**
 * One warning of a device status; code is the key of its entry in the bundled warnings.json.
 */
class DeviceWarningEntity : BaseEntity() {

    @SerializedName("code")
    var code: String = ""

    @SerializedName("title")
    var title: String = ""

    @SerializedName("message")
    var message: String = ""
}
