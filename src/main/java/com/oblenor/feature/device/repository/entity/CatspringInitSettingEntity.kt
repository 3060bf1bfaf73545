/*
 * Gson model of catspring settings. Here disturb reuses Catta's SwitchSetting, so both devices
 * read do-not-disturb from the same enable flag.
 */
package com.oblenor.feature.device.repository.entity

import com.google.gson.annotations.SerializedName
import com.oblenor.common.entity.BaseEntity

/**
 * Catspring settings shown as summary tiles: the clean model and do-not-disturb.
 */
class CatspringInitSettingEntity : BaseEntity() {

    @SerializedName("cleanModel")
    var cleanModel: CleanModel? = null

    @SerializedName("disturb")
    var disturb: CattaInitSettingEntity.SwitchSetting? = null

    /** Clean model: 1 manual, 2 auto, 3 period. */
    class CleanModel : BaseEntity() {
        /**
         * Stays 0 when the key is missing, which is outside the listed values.
         */
        @SerializedName("model")
        var model: Int = 0
    }
}
