/*
 * Reusable Room statement that sets read to 1 on every message row at once; it has no parameters
 * to bind.
 */
package app.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class MarkAllMessagesReadStatement extends SharedSQLiteStatement {
    public MarkAllMessagesReadStatement(MessageDao messageDao, RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "UPDATE message SET read = 1";
    }
}
