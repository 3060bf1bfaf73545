/*
 * Reusable Room statement that sets read to 1 on the single message row whose id equals the bound
 * parameter.
 */
package app.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class MarkMessageReadStatement extends SharedSQLiteStatement {
    public MarkMessageReadStatement(MessageDao messageDao, RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "UPDATE message SET read = 1 WHERE id = ?";
    }
}
