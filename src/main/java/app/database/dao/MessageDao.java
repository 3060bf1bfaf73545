/*
 * Data access for the message table, built by hand on Room's low-level API. Writes go through one
 * insertion adapter and three shared statements created once in the constructor. Every write runs
 * inside its own transaction that is marked successful only after execution, so a throw rolls it
 * back. Reads acquire a pooled query, run it through DBUtil and always close the cursor and
 * release the query in finally. Each method first asserts it is not inside a suspending
 * transaction, so all calls here are blocking and must stay off coroutine transaction contexts.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.oblenor.common.database.entity.NotifyMessage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class MessageDao {
    /**
     * The same database instance serves every query, transaction and statement in this class.
     */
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

    /**
     * Splits messages by messageType at 10000: a row with type 10000 counts here, one with 9999
     * counts in getMaxLowTypeMsgId.
     */
    public final long getMaxHighTypeMsgId() {
        // MAX over no matching rows gives one row holding NULL rather than no row.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT MAX(msgId)  FROM message WHERE messageType >= 10000", 0);
        RoomDatabase roomDatabase = this.database;
        roomDatabase.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(roomDatabase, statement, false, null);
        try {
            if (query.moveToFirst()) {
                return query.getLong(0);
            }
            return 0L;
        } finally {
            // Closing the cursor and releasing the query in finally returns the pooled query even
            // when reading throws.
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

    /**
     * All entities go in under one transaction, so either every row is written or, if any insert
     * throws, none are.
     */
    public final void insertAll(LinkedList linkedList) {
        RoomDatabase roomDatabase = this.database;
        roomDatabase.assertNotSuspendingTransaction();
        roomDatabase.beginTransaction();
        try {
            this.insertAdapter.insert(linkedList);
            // Without this call endTransaction rolls back instead of committing.
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
        }
    }

    /**
     * Shared body for the single-value aggregate queries below; it returns 0 only when the cursor
     * has no first row.
     */
    private long queryLong(String sql) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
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

    public final long getMinId() {
        return queryLong("SELECT MIN(id) FROM message");
    }

    public final long getMaxId() {
        return queryLong("SELECT MAX(id) FROM message");
    }

    public final long getCount() {
        return queryLong("SELECT count(*) FROM message");
    }

    /** Deletes every stored message. */
    public final void deleteAll() {
        RoomDatabase roomDatabase = this.database;
        roomDatabase.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released in finally, after
        // endTransaction, so it goes back to its owner on every path.
        androidx.sqlite.db.SupportSQLiteStatement statement = this.deleteAllStatement.acquire();
        roomDatabase.beginTransaction();
        try {
            statement.executeUpdateDelete();
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
            this.deleteAllStatement.release(statement);
        }
    }

    /** Marks every stored message read. */
    public final void markAllRead() {
        RoomDatabase roomDatabase = this.database;
        roomDatabase.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement statement = this.markAllReadStatement.acquire();
        roomDatabase.beginTransaction();
        try {
            statement.executeUpdateDelete();
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
            this.markAllReadStatement.release(statement);
        }
    }

    /** Marks the message with this local id read. */
    public final void updateById(long id) {
        RoomDatabase roomDatabase = this.database;
        roomDatabase.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement statement = this.markReadStatement.acquire();
        // The id is bound before the transaction starts; an id with no matching row updates
        // nothing and raises no error.
        statement.bindLong(1, id);
        roomDatabase.beginTransaction();
        try {
            statement.executeUpdateDelete();
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
            this.markReadStatement.release(statement);
        }
    }

    /**
     * Returns null when no row has this id, otherwise the first mapped row.
     */
    public final NotifyMessage getSingleMessage(long id) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM message WHERE id = ?", 1);
        statement.bindLong(1, id);
        // queryMessages takes over the acquired query and releases it, so callers must not release
        // it again.
        List<NotifyMessage> rows = queryMessages(statement);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Stored messages from id minId on, newest first. */
    public final List<NotifyMessage> getMessagesFrom(long minId) {
        // Rows are filtered by id but ordered by ts, so a row with a higher id can still come
        // after one with a lower id.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM message WHERE id >= ? ORDER BY ts DESC", 1);
        statement.bindLong(1, minId);
        return queryMessages(statement);
    }

    private List<NotifyMessage> queryMessages(RoomSQLiteQuery statement) {
        RoomDatabase roomDatabase = this.database;
        roomDatabase.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(roomDatabase, statement, false, null);
        try {
            // The cursor's row count presizes the list so it does not grow while filling.
            ArrayList<NotifyMessage> rows = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                NotifyMessage message = new NotifyMessage();
                // getColumnIndexOrThrow throws if a column is absent from the result, so every
                // column read here must exist in the message table.
                message.setId(query.getLong(query.getColumnIndexOrThrow("id")));
                message.setMsgId(query.getLong(query.getColumnIndexOrThrow("msgId")));
                message.setTitle(query.getString(query.getColumnIndexOrThrow("title")));
                message.setContent(query.getString(query.getColumnIndexOrThrow("content")));
                message.setTs(query.getLong(query.getColumnIndexOrThrow("ts")));
                message.setScene(query.getString(query.getColumnIndexOrThrow("scene")));
                message.setImages(query.getString(query.getColumnIndexOrThrow("images")));
                message.setRouteName(query.getString(query.getColumnIndexOrThrow("routeName")));
                message.setRouteUri(query.getString(query.getColumnIndexOrThrow("routeUri")));
                message.setMsgType(query.getString(query.getColumnIndexOrThrow("msgType")));
                int read = query.getColumnIndexOrThrow("read");
                // A NULL read column maps to null rather than 0, keeping unknown apart from
                // unread.
                message.setRead(query.isNull(read) ? null : query.getInt(read));
                message.setMessageType(query.getInt(query.getColumnIndexOrThrow("messageType")));
                rows.add(message);
            }
            return rows;
        } finally {
            query.close();
            // The query acquired by the caller is released here, after the cursor closes.
            statement.release();
        }
    }
}
