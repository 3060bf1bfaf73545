/*
 * Gson fills id, logId, text, ts and catInfo from the answer. isFirst and lastItem are not mapped:
 * they start false and are set on the client as pages are put together.
 */
package entity

import com.google.gson.annotations.SerializedName
import model.ItemEntity

/**
 * One entry of a device's timeline; the first entry of a list is drawn as its head, and the last
 * one of a loaded page carries the cursor (its id) of the next page.
 */
class TimelineItem : ItemEntity() {

    var isFirst: Boolean = false

    var lastItem: Boolean = false

    @SerializedName("id")
    var id: Long = 0

    // 日志系统id
    @SerializedName("logId")
    var logId: Long = 0

    @SerializedName("text")
    var text: String = ""

    // 消息时间 (seconds)
    @SerializedName("ts")
    var ts: Long = 0

    // the cats the record may be matched to
    @SerializedName("catInfo")
    var catInfo: TimelineCatInfo? = null
}
