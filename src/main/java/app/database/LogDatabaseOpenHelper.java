/*
 * Supplies Room's open-helper callbacks for a log database that holds the single `log` table. On
 * first creation, createAllTables makes that table plus Room's master table. On a destructive
 * migration, dropAllTables removes the table. The create, open and destructive-migration events
 * are passed on to the database's registered callbacks, in list order. After a migration,
 * onValidateSchema compares the live `log` table with the expected column set and reports any
 * mismatch to Room.
 */
package app.database;

import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.oblenor.common.database.LogDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class LogDatabaseOpenHelper extends RoomOpenHelper.Delegate {
    /**
     * The owning database; it supplies the callback list and is told when the connection opens.
     */
    public final LogDatabase_Impl database;

    public LogDatabaseOpenHelper(LogDatabase_Impl database, int version) {
        super(version);
        this.database = database;
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Removes full-text-search sync triggers before migrations run.
        DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `level` INTEGER NOT NULL, `message` TEXT)");
        // Room's master table keeps one row, with id 42, whose identity hash identifies the schema
        // this helper was built for; INSERT OR REPLACE overwrites that row instead of adding a
        // second one.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6aed245769d648919260dc8b9da3a4e4')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `log`");
        // The callback list may be null when none were registered, so every loop below is guarded.
        if (database.callbacks() != null) {
            for (int i = 0, size = database.callbacks().size();
                 i < size; i++) {
                database.callbacks().get(i).onDestructiveMigration(db);
            }
        }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        if (database.callbacks() != null) {
            for (int i = 0, size = database.callbacks().size();
                 i < size; i++) {
                database.callbacks().get(i).onCreate(db);
            }
        }
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // The database is marked open before the callbacks run, so a callback can already use it.
        database.openDatabase(db);
        if (database.callbacks() != null) {
            for (int i = 0, size = database.callbacks().size();
                 i < size; i++) {
                database.callbacks().get(i).onOpen(db);
            }
        }
    }

    /**
     * Nothing needs restoring after a migration.
     */
    @Override
    public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsLog = new HashMap<String, TableInfo.Column>(4);
        // The Column arguments are name, SQL type, not-null flag, primary-key position (1 only for
        // id, 0 for the rest) and default value.
        _columnsLog.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLog.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLog.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLog.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLog = new TableInfo("log", _columnsLog, _foreignKeysLog, _indicesLog);
        // The table is read back from the file and compared with the expected description; this
        // covers column names, types, nullability and key positions, with no foreign keys or
        // indices.
        final TableInfo _existingLog = TableInfo.read(db, "log");
        if (!_infoLog.equals(_existingLog)) {
            // A false result carries the expected and found descriptions so that the failure
            // message shows the difference.
            return new RoomOpenHelper.ValidationResult(false, "log(com.oblenor.common.database.entity.LogData).\n"
                    + " Expected:\n" + _infoLog + "\n"
                    + " Found:\n" + _existingLog);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
