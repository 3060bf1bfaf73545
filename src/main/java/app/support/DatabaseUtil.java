/*
 * Tells whether a table of the given name exists by counting matching rows in sqlite_master.
 */
package app.support;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Schema checks on an open database.
 */
public final class DatabaseUtil {

    private DatabaseUtil() {
    }

    public static boolean isTableExist(SupportSQLiteDatabase database, String table) {
        // The name is bound as a parameter, so quotes in it need no escaping. The match is exact,
        // and views or indexes of that name don't count; the cursor is closed by
        // try-with-resources.
        try (Cursor cursor = database.query("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new Object[]{table})) {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        }
    }
}
