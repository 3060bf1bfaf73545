/*
 * Models one chat-style message parsed by Gson, which can hold child messages of the same type in
 * items. The layout flags last, top, isChild and itemsLast start false. From outside the class
 * they can be raised only through the mark methods, and none of those methods clears them.
 */
package app.device.model2

import com.google.gson.annotations.SerializedName
import com.oblenor.common.entity.DeviceVersionItem
import media.ImageInfo

class ChatMessageItem : DeviceVersionItem(2) {

    //唯一标识id
    @SerializedName("id")
    var id: Long = 0

    //是否是最后一条数据
    var last = false
        private set

    //日志系统id
    @SerializedName("logId")
    var logId: Long = 0
        private set

    @SerializedName("icon")
    var imageEntity: ImageInfo? = null
        private set

    @SerializedName("text")
    var text: String = ""
        private set

    //操作类型
    @SerializedName("action")
    var action = 0
        private set

    /**
     * Unlike most fields here it has a public setter. With no serialized name, Gson maps it by its
     * field name.
     */
    var model: String = ""

    //消息时间
    @SerializedName("ts")
    var ts: Long = 0
        private set

    //猫咪实体
    @SerializedName("catDatum")
    var catDatum: CatInfo? = null
        private set

    @SerializedName("spans")
    var spans: List<StyledRange>? = null
        private set

    @SerializedName("uri")
    private var uri: String = ""

    //消息时间是否在列表顶部
    var top: Boolean = false
        private set

    //是否是数组的子对象
    var isChild: Boolean = false
        private set

    //数组
    @SerializedName("items")
    var items: List<ChatMessageItem>? = null
        private set

    // 消息时间在数组尾
    var itemsLast: Boolean = false
        private set

    fun markLast() {
        last = true
    }

    fun markTop() {
        top = true
    }

    fun markChild() {
        isChild = true
    }

    fun markItemsLast() {
        itemsLast = true
    }

}
