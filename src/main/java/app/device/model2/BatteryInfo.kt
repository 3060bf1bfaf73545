/*
 * Holds battery fields that Gson fills by their serialized names, and turns mode and batteryLevel
 * into one localized power-status text through getPowerStatus.
 */
package app.device.model2

import com.google.gson.annotations.SerializedName
import com.oblenor.common.entity.BaseEntity
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

class BatteryInfo : BaseEntity() {

    /**
     * 电池状态
     */
    @SerializedName("batteryStatus")
    private var batteryStatus = 1

    /**
     * 供电模式
     */
    @SerializedName("mode")
    var mode: Int = 0

    /**
     * 电池百分比
     */
    @SerializedName("batteryPercent")
    var batteryPercent: Int = 0

    /**
     * 电池电量等级
     */
    @SerializedName("batteryLevel")
    var batteryLevel: Int = 0

    /**
     * Returns an empty string only when snCodeStr equals "u20" exactly. A null argument does not
     * match, so it falls through to the mode check.
     */
    fun getPowerStatus(snCodeStr: String?): String {
        return if (snCodeStr == "u20") {
            ""
        } else {
            // Only modes 1 and 3 consult batteryLevel. Any other mode, including the default 0,
            // yields the status_3 text.
            if (mode == 1 || mode == 3) {
                // Level 1 picks status_1. Level 2 and every other level, such as the default 0,
                // share the status_2 text.
                when (batteryLevel) {
                    1 -> StringUtils.getString(R.string.device_information_power_status_1, null)
                    2 -> StringUtils.getString(R.string.device_information_power_status_2, null)
                    else -> StringUtils.getString(R.string.device_information_power_status_2, null)
                }
            } else {
                StringUtils.getString(R.string.device_information_power_status_3, null)
            }
        }
    }
}
