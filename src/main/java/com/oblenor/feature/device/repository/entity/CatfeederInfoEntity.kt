package com.oblenor.feature.device.repository.entity

import com.google.gson.annotations.SerializedName
import model.DeviceInfo

/**
 * Catfeeder detail: the three summary readouts and its status.
 */
class CatfeederInfoEntity : DeviceInfo() {

    @SerializedName("centerValue")
    var centerValue: String = ""

    @SerializedName("leftValue")
    var leftValue: String = ""

    @SerializedName("rightValue")
    var rightValue: String = ""

    @SerializedName("status")
    var status: DeviceStatusEntity? = null
}
