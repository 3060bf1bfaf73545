/*
 * Holds device identity, address and firmware fields mapped from JSON keys of the same names;
 * isInit() turns the integer flag into a Boolean.
 */
package app.device.model2

import com.google.gson.annotations.SerializedName
import com.oblenor.common.entity.BaseEntity

class DeviceInfo : BaseEntity() {
    @SerializedName("snCode")
    var snCode: String? = null
    @SerializedName("model")
    var model: String = ""
    @SerializedName("productModel")
    var productModel: String = ""
    @SerializedName("netMacAddr")
    var netMacAddr = ""
    @SerializedName("bleMacAddr")
    var bleMacAddr = ""
    @SerializedName("flashId")
    var flashId = ""
    @SerializedName("version")
    var version = ""
    @SerializedName("hardwareVer")
    var hardwareVer = ""
    @SerializedName("versionCode")
    var versionCode = ""
    @SerializedName("cpuId")
    var cpuId = ""
    /**
     * The flag starts at 1, so a freshly constructed object reports initialized. Only exactly 1
     * counts as true, so 0 or 2 both make isInit() return false.
     */
    @SerializedName("isInit")
    var isInit = 1
    @SerializedName("locationInfo")
    var locationInfo: LocationInfo? = null

    fun isInit(): Boolean {
        return isInit == 1
    }
}
