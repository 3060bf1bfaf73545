package com.oblenor.feature.device.repository.entity

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.oblenor.common.entity.BaseEntity

/**
 * One setting tile of the summary: label, icon selector and whether the setting is on.
 */
class DeviceSummarySettingEntity(
    @StringRes val txtId: Int,
    @DrawableRes val icon: Int,
    val selected: Boolean
) : BaseEntity()
