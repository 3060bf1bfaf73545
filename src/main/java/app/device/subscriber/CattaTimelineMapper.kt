/*
 * Turns a ChatMessageList into the flat item list for a Catta timeline: a DeviceModelInfo header
 * titled by the start day, then the messages, or a placeholder when there are none. As a plain
 * function object it fits wherever a (ChatMessageList) -> MutableList<Any> is expected.
 */
package app.device.subscriber

import app.device.model.Device
import app.device.model2.ChatMessageItem
import app.device.model2.ChatMessageList
import app.device.model2.DeviceModelInfo
import com.oblenor.common.entity.SimpleItem
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.DateUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import java.util.LinkedList

/**
 * @desc CattaTimelineMapper
 */
class CattaTimelineMapper(
    val device: Device,
    val startTime: Long,
    val type: String
) : (ChatMessageList) -> MutableList<Any> {
    override fun invoke(cattaTimeline: ChatMessageList): MutableList<Any> {
        val items: MutableList<Any> = LinkedList()
        LogUtil.d("CattaTimeline:{}", cattaTimeline)
        val header = DeviceModelInfo(device.model)
        // A start time on the current day gives the today title; any other day gives the start
        // time formatted with the "d" pattern followed by the day string.
        if (DateUtils.isToday(startTime)) {
            header.title = StringUtils.getString(R.string.today)
        } else {
            header.title = DateUtils.format(startTime, "d") + StringUtils.getString(R.string.day)
        }
        LogUtil.d("title:{}", header.title)
        cattaTimeline.setModel(device.model) // 补上model
        // For type "drink" nothing is added, not even the header, so the caller receives an empty
        // list.
        if ("drink" != type) {
            items.add(header)
            val list = cattaTimeline.list
            if (list != null && !list.isEmpty()) {
                // Only the first message is marked as top, and the cast requires list elements to
                // be ChatMessageItem.
                val first = list[0]
                (first as ChatMessageItem).markTop()
                items.addAll(list)
            } else {
                // A null or empty message list yields exactly two items, the header and
                // SimpleItem(3), so the header never appears alone.
                items.add(SimpleItem(3))
            }
        }
        return items
    }
}
