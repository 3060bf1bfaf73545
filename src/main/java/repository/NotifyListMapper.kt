/*
 * A function applied to a stored id: it logs the id, loads the rows from that id through the
 * message dao, and maps each row with HomeTagConfigRepository.toModel.
 */
package repository

import app.core.HomeTagConfigRepository
import com.oblenor.common.entity.InboxMessage
import com.oblenor.lib.log.LogUtil

/**
 * Turns the lowest stored message id into the stored messages from that id on, newest first.
 */
class NotifyListMapper(private val repository: NotificationRepository) : (Any) -> List<InboxMessage> {
    override fun invoke(minId: Any): List<InboxMessage> {
        LogUtil.d("notify list minId:{}", minId)
        // minId must be a Number, or a ClassCastException is thrown; Long and Int both work
        // through toLong.
        val rows = repository.remote.dao.getMessagesFrom((minId as Number).toLong())
        return rows.map { HomeTagConfigRepository.toModel(it) }
    }
}
