/*
 * Gson model of a catfeeder's detail, filled from the JSON keys named in each @SerializedName. A
 * missing key leaves the three readouts as empty strings and status, lockInfo and items as null,
 * so readers must check them.
 */
package com.oblenor.feature.device.repository.entity

import app.device.model.UpdateInfo
import com.google.gson.annotations.SerializedName
import com.oblenor.common.entity.BaseEntity
import model.DeviceInfo

/**
 * Catfeeder detail: the three summary readouts, its status, its lock state and its supply items.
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

    @SerializedName("lockInfo")
    var lockInfo: LockState? = null

    @SerializedName("items")
    var items: List<UpdateInfo>? = null

    /** Whether the feeder is locked. */
    class LockState : BaseEntity() {
        /**
         * A missing locked key leaves this false.
         */
        @SerializedName("locked")
        var isLocked: Boolean = false
    }
}
