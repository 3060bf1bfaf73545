/*
 * Holds the message DAO from the user database and converts stored NotifyMessage rows into
 * InboxMessage beans. The DAO is fetched once at construction, so UserDatabase.getInstance() must
 * already return a non-null instance or the constructor throws. toModel copies the plain columns
 * across directly and decodes the JSON type and image columns with the Gson type tokens.
 */
package app.core

import app.base.BaseRepository
import app.database.dao.MessageDao
import app.support.AppInfo
import com.oblenor.common.database.UserDatabase
import com.oblenor.common.database.entity.NotifyMessage
import com.oblenor.common.entity.InboxMessage
import com.oblenor.lib.utils.StringUtils

class HomeTagConfigRepository : BaseRepository() {
    val dao: MessageDao
    val cacheKey = "home_tag_config"

    init {
        dao = UserDatabase.getInstance()!!.messageDao
    }

    companion object {
        // Converts a stored message row into the message bean, parsing its JSON columns
        @JvmStatic
        fun toModel(entity: NotifyMessage): InboxMessage {
            val messageBean = InboxMessage()
            messageBean.primaryKey = entity.id
            messageBean.id = entity.msgId
            messageBean.title = entity.title
            messageBean.content = entity.content
            messageBean.ts = entity.ts
            messageBean.routeUri = entity.routeUri
            // When StringUtils reports the route name as empty, the bean gets an empty string
            // instead.
            if (!StringUtils.isEmpty(entity.routeName)) {
                messageBean.routeName = entity.routeName
            } else {
                messageBean.routeName = ""
            }
            // A null JSON column is skipped, leaving the bean's messageType or images at its
            // default.
            if (entity.msgType != null) {
                messageBean.messageType =
                    AppInfo.getGson()
                        .fromJson(entity.msgType, TagConfigTypeToken().type)
            }
            if (entity.images != null) {
                messageBean.images =
                    AppInfo.getGson()
                        .fromJson(entity.images, RecordListTypeToken().type)
            }
            messageBean.read = entity.read
            return messageBean
        }
    }
}
