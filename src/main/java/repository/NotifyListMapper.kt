package repository

import app.core.HomeTagConfigRepository
import com.oblenor.common.entity.InboxMessage
import com.oblenor.lib.log.LogUtil
import app.support.AppInfo
import java.util.concurrent.FutureTask

/**
 * Turns the lowest stored message id into the stored messages from that id on, newest first.
 */
class NotifyListMapper(private val repository: NotificationRepository) : (Any) -> List<InboxMessage> {
    override fun invoke(minId: Any): List<InboxMessage> {
        LogUtil.d("notify list minId:{}", minId)
        // runs on the main thread (after observeOn), where Room refuses queries: read on the pool
        val query = FutureTask { repository.remote.dao.getMessagesFrom((minId as Number).toLong()) }
        AppInfo.getExecutors().poolExecutor.execute(query)
        val rows = query.get()
        return rows.map { HomeTagConfigRepository.toModel(it) }
    }
}
