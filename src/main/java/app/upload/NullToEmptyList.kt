/*
 * Maps a message list to its inner list, substituting an empty LinkedList when that list is null.
 */
package app.upload

import com.oblenor.common.entity.InboxMessageList
import java.util.LinkedList

/**
 * @Description: 空值处理
 */
object NullToEmptyList : Function1<InboxMessageList, List<*>?> {

    override fun invoke(messageList: InboxMessageList): List<*>? =
        if (null == messageList.list)
            LinkedList<Any?>()
        else messageList.list

}
