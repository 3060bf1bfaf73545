/*
 * Reusable Room statement that deletes log rows whose id is below the bound value, so binding 100
 * keeps ids 100 and above.
 */
package app.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteLogStatement extends SharedSQLiteStatement {
    public DeleteLogStatement(LogDao logDao, RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM log WHERE id < ?";
    }
}
