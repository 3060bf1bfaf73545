package com.oblenor.feature.device.repository.entity

import app.device.model.UpdateInfo
import com.google.gson.annotations.SerializedName
import model.DeviceInfo

/**
 * Catta detail: the three summary readouts, its settings, its supply items and its status.
 */
class CattaInfoEntity : DeviceInfo() {

    @SerializedName("centerValue")
    var centerValue: String = ""

    @SerializedName("leftValue")
    var leftValue: String = ""

    @SerializedName("rightValue")
    var rightValue: String = ""

    @SerializedName("setting")
    var setting: CattaInitSettingEntity? = null

    @SerializedName("items")
    var items: List<UpdateInfo>? = null

    @SerializedName("status")
    var status: DeviceStatusEntity? = null

    /** Set once a cat was added from the match dialog, so the page stops asking. */
    var catAdded: Boolean = false
}
