/*
 * Room insertion adapter that writes each message entity into the message table with INSERT OR
 * REPLACE, so a row clashing with an existing key replaces it. Bind positions 1 to 12 follow the
 * column order in createQuery, and string fields go through bindNull when null, since bindString
 * takes a non-null value.
 */
package app.database.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.oblenor.common.database.entity.NotifyMessage;

public final class MessageInsertAdapter extends EntityInsertionAdapter {
    public MessageInsertAdapter(MessageDao messageDao, RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        // nullif turns an id of 0 into NULL, so a message with id 0 is written with a NULL id
        // while one with id 7 replaces any row already holding 7.
        return "INSERT OR REPLACE INTO `message` (`id`,`msgId`,`title`,`content`,`ts`,`scene`,`images`,`routeName`,`routeUri`,`msgType`,`read`,`messageType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        NotifyMessage notifyMessage = (NotifyMessage) entity;
        // Binding 0 here is what makes nullif store NULL for the id.
        statement.bindLong(1, notifyMessage.getId());
        statement.bindLong(2, notifyMessage.getMsgId());
        if (notifyMessage.getTitle() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, notifyMessage.getTitle());
        }
        if (notifyMessage.getContent() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, notifyMessage.getContent());
        }
        statement.bindLong(5, notifyMessage.getTs());
        if (notifyMessage.getScene() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, notifyMessage.getScene());
        }
        if (notifyMessage.getImages() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, notifyMessage.getImages());
        }
        if (notifyMessage.getRouteName() == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, notifyMessage.getRouteName());
        }
        if (notifyMessage.getRouteUri() == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, notifyMessage.getRouteUri());
        }
        if (notifyMessage.getMsgType() == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, notifyMessage.getMsgType());
        }
        // The read flag is a nullable Integer; null stays NULL, otherwise its int value is bound,
        // for example 1 for read.
        if (notifyMessage.getRead() == null) {
            statement.bindNull(11);
        } else {
            statement.bindLong(11, notifyMessage.getRead().intValue());
        }
        statement.bindLong(12, notifyMessage.getMessageType());
    }
}
