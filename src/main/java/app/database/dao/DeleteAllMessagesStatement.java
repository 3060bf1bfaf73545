/*
 * Reusable Room statement that empties the message table; it binds no parameters, and callers
 * acquire and release it around execution.
 */
package app.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllMessagesStatement extends SharedSQLiteStatement {
    public DeleteAllMessagesStatement(MessageDao messageDao, RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM message";
    }
}
