/*
 * Open-helper delegate that Room calls while opening the cat breeds database. createAllTables
 * builds the table and records the identity hash, and onValidateSchema compares the live table
 * with the expected shape. The create, open and destructive-migration hooks forward to every
 * callback registered on the database object, and onPreMigrate and onPostMigrate bracket a
 * migration.
 */
package database;

import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.oblenor.feature.home.repository.db.CatBreedsDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room delegate for the cat breeds database: creates, drops, opens and validates the cat_breeds
 * table (breed.CatBreed) and stores the identity hash CatBreedsDatabase_Impl checks.
 */
public final class RoomOpenDelegate extends RoomOpenHelper.Delegate {
    /**
     * Needed for openDatabase in onOpen and for the callback list.
     */
    public final CatBreedsDatabase_Impl database;

    public RoomOpenDelegate(CatBreedsDatabase_Impl database, int version) {
        super(version);
        this.database = database;
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
        // Drops Room's FTS sync triggers before a migration; this schema defines no FTS table.
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // Must match onValidateSchema; the hash is the first one CatBreedsDatabase_Impl passes.
        db.execSQL("CREATE TABLE IF NOT EXISTS `cat_breeds` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `image` TEXT, `alias` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row, so creating the tables again overwrites the stored
        // hash instead of adding another row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c32e90e3ff520882bfe3bd2b1ffd6c44')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `cat_breeds`");
        // The callback list may be null, so each hook checks it first.
        if (database.callbacks() != null) {
            for (int i = 0, size = database.callbacks().size(); i < size; i++) {
                database.callbacks().get(i).onDestructiveMigration(db);
            }
        }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        if (database.callbacks() != null) {
            for (int i = 0, size = database.callbacks().size(); i < size; i++) {
                database.callbacks().get(i).onCreate(db);
            }
        }
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // openDatabase runs before the callbacks, so they see a database that is already opened.
        database.openDatabase(db);
        if (database.callbacks() != null) {
            for (int i = 0, size = database.callbacks().size(); i < size; i++) {
                database.callbacks().get(i).onOpen(db);
            }
        }
    }

    @Override
    public void onPostMigrate(SupportSQLiteDatabase db) {
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        HashMap<String, TableInfo.Column> columns = new HashMap<>(4);
        // Primary-key position 1 marks id as the key, and 0 on the other columns means they are
        // not part of it. notNull is true for id and name only, matching the NOT NULL columns in
        // createAllTables.
        columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("alias", new TableInfo.Column("alias", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        TableInfo expected = new TableInfo("cat_breeds", columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        TableInfo existing = TableInfo.read(db, "cat_breeds");
        // Any difference fails validation, for example an image column declared NOT NULL in an
        // existing file. The message shows both shapes, and Room then refuses to open the
        // database.
        if (!expected.equals(existing)) {
            return new RoomOpenHelper.ValidationResult(false, "cat_breeds(breed.CatBreed).\n"
                    + " Expected:\n" + expected + "\n"
                    + " Found:\n" + existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
