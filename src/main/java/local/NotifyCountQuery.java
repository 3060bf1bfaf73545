/*
 * Blocking Room query run as a Callable, typically by a reactive wrapper. It acquires a pooled
 * statement, binds the scene, queries through the DAO's database and reads one long. Cursor and
 * statement are always released in finally.
 */
package local;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.database.dao.MessageDao;

import java.util.concurrent.Callable;

/**
 * Counts the unread messages of one scene in the message table.
 */
public final class NotifyCountQuery implements Callable<Long> {
    private final MessageDao dao;
    private final String scene;

    public NotifyCountQuery(MessageDao dao, String scene) {
        this.dao = dao;
        this.scene = scene;
    }

    @Override
    public Long call() {
        // Statement taken from Room's pool with one bind slot; read is compared as the text '0'.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT count(*) FROM message WHERE read='0' AND scene = ?", 1);
        statement.bindString(1, scene);
        RoomDatabase roomDatabase = dao.database;
        // Room's guard against running this blocking read inside a suspending transaction.
        roomDatabase.assertNotSuspendingTransaction();
        // Plain cursor without copying and without a cancellation signal.
        Cursor query = DBUtil.query(roomDatabase, statement, false, null);
        try {
            // count(*) always yields one row; the zero fallback covers only an empty cursor.
            if (query.moveToFirst()) {
                return query.getLong(0);
            }
            return 0L;
        } finally {
            // Closing and releasing run on every path, including exceptions, so the pooled
            // statement is returned.
            query.close();
            statement.release();
        }
    }
}
