package app.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.LinkedList;

/**
 * Each query borrows a pooled RoomSQLiteQuery and returns it together with its cursor in finally.
 */
public final class MessageDao {
    public final RoomDatabase database;
    public final MessageInsertAdapter insertAdapter;
    public final MarkMessageReadStatement markReadStatement;
    public final DeleteAllMessagesStatement deleteAllStatement;
    public final MarkAllMessagesReadStatement markAllReadStatement;

    public MessageDao(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new MessageInsertAdapter(this, roomDatabase);
        this.markReadStatement = new MarkMessageReadStatement(this, roomDatabase);
        this.deleteAllStatement = new DeleteAllMessagesStatement(this, roomDatabase);
        this.markAllReadStatement = new MarkAllMessagesReadStatement(this, roomDatabase);
    }

    public final long getMaxHighTypeMsgId() {
        // The high and low queries split on messageType 10000, so each row counts toward exactly
        // one of the two maxima.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT MAX(msgId)  FROM message WHERE messageType >= 10000", 0);
        RoomDatabase roomDatabase = this.database;
        // Room throws here if called inside a suspending transaction, where this blocking read
        // would use the wrong connection.
        roomDatabase.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(roomDatabase, statement, false, null);
        try {
            // An aggregate always yields one row, even on an empty table, where the value is NULL.
            if (query.moveToFirst()) {
                return query.getLong(0);
            }
            return 0L;
        } finally {
            // Runs on every path, including the early return; the cursor closes before the
            // statement is released.
            query.close();
            statement.release();
        }
    }

    public final long getMaxLowTypeMsgId() {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT MAX(msgId)  FROM message WHERE messageType < 10000", 0);
        RoomDatabase roomDatabase = this.database;
        roomDatabase.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(roomDatabase, statement, false, null);
        try {
            if (query.moveToFirst()) {
                return query.getLong(0);
            }
            return 0L;
        } finally {
            query.close();
            statement.release();
        }
    }

    public final long getUnreadCount() {
        // Rows with read NULL fail this comparison and are left out of the count.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT count(*) FROM message WHERE read='0'", 0);
        RoomDatabase roomDatabase = this.database;
        roomDatabase.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(roomDatabase, statement, false, null);
        try {
            if (query.moveToFirst()) {
                return query.getLong(0);
            }
            return 0L;
        } finally {
            query.close();
            statement.release();
        }
    }

    public final void insertAll(LinkedList linkedList) {
        RoomDatabase roomDatabase = this.database;
        roomDatabase.assertNotSuspendingTransaction();
        // One transaction for the whole list: any failing row rolls back all of them, and one
        // commit is cheaper than one per row.
        roomDatabase.beginTransaction();
        try {
            this.insertAdapter.insert(linkedList);
            // Without this call, endTransaction rolls back every insert.
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
        }
    }
}
