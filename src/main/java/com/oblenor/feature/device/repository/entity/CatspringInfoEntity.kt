/*
 * Gson model of a catspring's detail, filled from the JSON keys named in each @SerializedName. A
 * missing key leaves the readouts empty and setting, items, status and charts null, so readers
 * must check them.
 */
package com.oblenor.feature.device.repository.entity

import app.device.model.UpdateInfo
import com.google.gson.annotations.SerializedName
import entity.Chart
import model.DeviceInfo

/**
 * Catspring detail: the three summary readouts, its settings, its supply items, its status
 * and its charts.
 */
class CatspringInfoEntity : DeviceInfo() {

    @SerializedName("centerValue")
    var centerValue: String = ""

    @SerializedName("leftValue")
    var leftValue: String = ""

    @SerializedName("rightValue")
    var rightValue: String = ""

    @SerializedName("setting")
    var setting: CatspringInitSettingEntity? = null

    @SerializedName("items")
    var items: List<UpdateInfo>? = null

    @SerializedName("status")
    var status: DeviceStatusEntity? = null

    @SerializedName("charts")
    var charts: List<Chart>? = null
}
