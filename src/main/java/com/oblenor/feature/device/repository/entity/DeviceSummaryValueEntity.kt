package com.oblenor.feature.device.repository.entity

import androidx.annotation.StringRes
import com.oblenor.common.entity.BaseEntity

/**
 * One readout of the summary header: title and unit as string resources, the value as text.
 */
class DeviceSummaryValueEntity(
    @StringRes val title: Int,
    val text: String,
    @StringRes val unit: Int
) : BaseEntity()
