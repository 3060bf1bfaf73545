/*
 * Constructs the log insertion adapter and the log delete statement against the given database.
 */
package app.database.dao;

import androidx.room.RoomDatabase;

public final class LogDao {
    public LogDao(RoomDatabase roomDatabase) {
        new LogInsertAdapter(this, roomDatabase);
        new DeleteLogStatement(this, roomDatabase);
    }
}
