/*
 * Converts fetched inbox messages into NotifyMessage rows, inserts them in one batch through the
 * repository's dao, announces the insert, then emits the untouched input list and completes. All
 * of this runs inside subscribe, so it runs on whatever scheduler subscribes it.
 */
package app.image.loader

import app.core.HomeTagConfigRepository
import app.support.AppInfo
import com.oblenor.common.database.entity.NotifyMessage
import com.oblenor.common.entity.InboxMessage
import com.oblenor.common.event.NotifyUpdateReceiveEvent
import com.oblenor.lib.eventbus.EventBus
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.util.LinkedList

/**
 * Stores the fetched messages as message rows (the reverse of HomeTagConfigRepository.toModel),
 * then emits the list as it came. New rows are told to NotifyUpdateReceiveEvent (the device tab
 * reloads its unread count).
 */
class SaveMessagesTask(private val messages: List<*>, private val local: HomeTagConfigRepository) : ObservableOnSubscribe<Any> {
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        val rows = LinkedList<NotifyMessage>()
        for (message in messages) {
            // Elements of any other type are skipped and not stored; if none qualify, nothing is
            // inserted and no event fires.
            if (message !is InboxMessage) continue
            val row = NotifyMessage()
            row.msgId = message.id
            row.title = message.title
            row.content = message.content
            row.ts = message.ts
            // Missing route fields are stored as empty strings rather than null.
            row.routeUri = message.routeUri ?: ""
            row.routeName = message.routeName ?: ""
            // Gson writes a null messageType as the text null, and messageType keeps only its type
            // number, which is 0 when absent.
            row.msgType = AppInfo.getGson().toJson(message.messageType)
            row.messageType = message.messageType?.type ?: 0
            // Null images are stored as an empty JSON array.
            row.images = AppInfo.getGson().toJson(message.images ?: emptyList<Any>())
            row.read = message.read
            // scene is NOT NULL in the message table; fetched messages belong to the default list.
            row.scene = "default"
            rows.add(row)
        }
        if (rows.isNotEmpty()) {
            local.dao.insertAll(rows)
            (EventBus.get(NotifyUpdateReceiveEvent::class.java) as NotifyUpdateReceiveEvent).onNotifyUpdate()
        }
        // The original list is emitted, skipped elements included, whether or not anything was
        // stored.
        emitter.onNext(messages)
        emitter.onComplete()
    }
}
