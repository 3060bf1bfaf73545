/*
 * Wraps a Gson-parsed list of chat messages together with a private model string that can be set
 * only through setModel.
 */
package app.device.model2

import com.google.gson.annotations.SerializedName
import com.oblenor.common.entity.BaseEntity

class ChatMessageList : BaseEntity() {
    @SerializedName("list")
    var list: List<ChatMessageItem>? = null
        private set
    private var model: String = ""

    fun setModel(model: String) {
        this.model = model
    }
}
