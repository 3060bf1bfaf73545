/*
 * Holds one labelled value with its unit for display.
 */
package app.device.model2

import androidx.annotation.StringRes
import com.oblenor.common.entity.TypedItem
import com.oblenor.lib.utils.StringUtils

class DeviceMetricItem(
    val title: String,
    val value: String,
    val unit: String
) : TypedItem() {

    /**
     * Looks up the title and unit texts from resource ids once, at construction, and passes the
     * value through unchanged.
     */
    constructor(@StringRes titleId: Int, value: String, @StringRes unit: Int) : this(
        title = StringUtils.getString(titleId),
        value = value,
        unit = StringUtils.getString(unit)
    )

}
