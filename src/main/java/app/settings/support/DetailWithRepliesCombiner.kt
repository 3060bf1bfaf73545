/*
 * Builds one list for a feedback detail: the detail item always comes first, followed by the
 * replies in their given order, so a null or empty reply list yields a one-item list.
 */
package app.settings.support

import app.feedback.model.FeedbackPostList
import app.feedback.model.FeedbackReply
import com.oblenor.common.entity.TypedItem
import java.util.LinkedList

/**
 * 合并详情和回复列表
 */
object DetailWithRepliesCombiner : (FeedbackReply, FeedbackPostList) -> LinkedList<TypedItem> {
    override fun invoke(detail: FeedbackReply, replies: FeedbackPostList): LinkedList<TypedItem> {
        val list = LinkedList<TypedItem>()
        list.add(detail)
        val replyList = replies.list
        if (replyList != null && !replyList.isEmpty()) {
            list.addAll(replyList)
        }
        return list
    }
}
