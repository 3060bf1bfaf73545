/*
 * Gson model of catta settings. Clean, deodorize and disturb are nested SwitchSetting objects that
 * are null when absent, while lock and cover are plain booleans that default to false.
 */
package com.oblenor.feature.device.repository.entity

import com.google.gson.annotations.SerializedName
import com.oblenor.common.entity.BaseEntity

/**
 * Catta settings shown as summary toggles: auto clean, deodorize, child lock, cover and
 * do-not-disturb.
 */
class CattaInitSettingEntity : BaseEntity() {

    @SerializedName("clean")
    var clean: SwitchSetting? = null

    @SerializedName("deodorize")
    var deodorize: SwitchSetting? = null

    @SerializedName("lock")
    var isLock: Boolean = false

    @SerializedName("cover")
    var isCover: Boolean = false

    @SerializedName("disturb")
    var disturb: SwitchSetting? = null

    /** One on/off setting. */
    class SwitchSetting : BaseEntity() {
        @SerializedName("enable")
        var isEnable: Boolean = false
    }
}
