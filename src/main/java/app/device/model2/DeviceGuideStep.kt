/*
 * Describes one step of a device guide as parsed by Gson. Title and completion flag can be read
 * but not set from outside, and message and button text are private.
 */
package app.device.model2

import com.google.gson.annotations.SerializedName
import com.oblenor.common.entity.BaseEntity

class DeviceGuideStep : BaseEntity() {

    //当前识别需要操作的说明信息 下一步文案
    @SerializedName("currentStep")
    var currentToNextStep: String = ""

    //当前识别是否已完成
    @SerializedName("completed")
    var isCompleted: Boolean = false
        private set

    @SerializedName("title")
    var title: String = ""
        private set

    @SerializedName("message")
    private var message: String = ""
    @SerializedName("buttonText")
    private var buttonText: String = ""

    //重置为否 未完成
    fun resetCompleted() {
        isCompleted = false
    }
}
