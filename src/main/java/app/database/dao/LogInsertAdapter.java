/*
 * Room insertion adapter for the log table that writes one row per entity with INSERT OR ABORT, so
 * a key conflict aborts the statement.
 */
package app.database.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.oblenor.common.database.entity.EmptyStringHolder;

public final class LogInsertAdapter extends EntityInsertionAdapter {
    public LogInsertAdapter(LogDao logDao, RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR ABORT INTO `log` (`id`,`timestamp`,`level`,`message`) VALUES (nullif(?, 0),?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        EmptyStringHolder emptyStringHolder = (EmptyStringHolder) entity;
        // Calling getClass on a null entity throws NullPointerException before anything is bound.
        emptyStringHolder.getClass();
        // Positions 1 to 3 are always bound to 0, so id becomes NULL through nullif; only the
        // message column takes data from the entity.
        statement.bindLong(1, 0L);
        statement.bindLong(2, 0L);
        statement.bindLong(3, 0);
        String value = emptyStringHolder.value;
        if (value == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, value);
        }
    }
}
