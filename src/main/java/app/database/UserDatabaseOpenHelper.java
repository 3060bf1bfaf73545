/*
 * Supplies Room's open-helper callbacks for the user database, whose schema is the single
 * `message` table. On first creation, createAllTables builds that table with its final 12 columns,
 * including `messageType`, together with Room's master table. On a destructive migration,
 * dropAllTables removes it. The create, open and destructive-migration events are passed on to the
 * database's registered callbacks, in list order. After migrations, onValidateSchema compares the
 * live `message` table with the expected 12 columns, so the migration chain must produce exactly
 * that shape.
 */
package app.database;

import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.oblenor.common.database.UserDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class UserDatabaseOpenHelper extends RoomOpenHelper.Delegate {
    /**
     * The owning database; it supplies the callback list and receives the opened connection.
     */
    public final UserDatabase_Impl database;

    public UserDatabaseOpenHelper(UserDatabase_Impl database, int version) {
        super(version);
        this.database = database;
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Removes full-text-search sync triggers before any migration runs.
        DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // A fresh install gets the final table shape directly and never runs the step migrations.
        db.execSQL("CREATE TABLE IF NOT EXISTS `message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `msgId` INTEGER NOT NULL, `title` TEXT, `content` TEXT, `ts` INTEGER NOT NULL, `scene` TEXT NOT NULL, `images` TEXT, `routeName` TEXT, `routeUri` TEXT, `msgType` TEXT, `read` INTEGER, `messageType` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 row stores the schema identity hash; INSERT OR REPLACE keeps exactly one
        // such row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4d6ca01d937648eeefd4704cbb144a05')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        // Only `message` is dropped here; the master table is left in place.
        db.execSQL("DROP TABLE IF EXISTS `message`");
        // The callback list may be null when none were registered, so each loop is guarded.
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
        // The database is marked open before the callbacks run, so a callback can query it right
        // away.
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
        // The map is sized for the 12 expected columns.
        final HashMap<String, TableInfo.Column> _columnsMessage = new HashMap<String, TableInfo.Column>(12);
        // The Column arguments are name, SQL type, not-null flag, primary-key position (1 only for
        // id) and default value.
        _columnsMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("msgId", new TableInfo.Column("msgId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("ts", new TableInfo.Column("ts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("scene", new TableInfo.Column("scene", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("images", new TableInfo.Column("images", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("routeName", new TableInfo.Column("routeName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("routeUri", new TableInfo.Column("routeUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("msgType", new TableInfo.Column("msgType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // read is nullable INTEGER, matching the table created in the 2-3 step.
        _columnsMessage.put("read", new TableInfo.Column("read", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // messageType is expected to be NOT NULL, which the 3-4 step's ALTER satisfies.
        _columnsMessage.put("messageType", new TableInfo.Column("messageType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessage = new TableInfo("message", _columnsMessage, _foreignKeysMessage, _indicesMessage);
        // The live table's description, read from the database file, is compared with the expected
        // one by columns, foreign keys and indices.
        final TableInfo _existingMessage = TableInfo.read(db, "message");
        if (!_infoMessage.equals(_existingMessage)) {
            // A false result makes Room reject the open, and the message shows the expected and
            // found descriptions side by side.
            return new RoomOpenHelper.ValidationResult(false, "message(com.oblenor.common.database.entity.MessageEntity).\n"
                    + " Expected:\n" + _infoMessage + "\n"
                    + " Found:\n" + _existingMessage);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
