package com.oblenor.feature.device.repository.entity

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.oblenor.common.entity.BaseEntity

/**
 * Warning banner of the summary header; url is the page a tap opens, empty for none.
 */
class DeviceSummaryWarningEntity(
    val text: String?,
    @DrawableRes val icon: Int,
    @ColorRes val tintColor: Int,
    val url: String
) : BaseEntity()
