/*
 * Gson model of a catta's detail, filled from the JSON keys named in each @SerializedName. Missing
 * keys leave the readouts empty, the objects and lists null and isActionSupported false. catAdded
 * carries no @SerializedName, so Gson matches it by its field name.
 */
package com.oblenor.feature.device.repository.entity

import app.device.model.UpdateInfo
import com.google.gson.annotations.SerializedName
import entity.Chart
import model.DeviceInfo

/**
 * Catta detail: the three summary readouts, its settings, its supply items, its status and its
 * charts; isActionSupported tells whether the device takes the timeline's action.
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

    @SerializedName("charts")
    var charts: List<Chart>? = null

    @SerializedName("isActionSupported")
    var isActionSupported: Boolean = false

    /** Set once a cat was added from the match dialog, so the page stops asking. */
    var catAdded: Boolean = false
}
