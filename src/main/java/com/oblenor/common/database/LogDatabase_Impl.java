/*
 * Room's concrete LogDatabase: it builds the open helper at schema version 1, tracks changes to
 * the single `log` table, and wipes that table on request. Room calls createOpenHelper and
 * createInvalidationTracker while building the database; the open helper delegate then hands the
 * opened connection back through openDatabase and reads the registered callbacks through
 * callbacks. No auto-migrations or type converters are declared.
 */
package com.oblenor.common.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.database.LogDatabaseOpenHelper;

import app.database.dao.LogDao;

public final class LogDatabase_Impl extends LogDatabase {

    @Override
    public void clearAllTables() {
        // Room's assertNotMainThread throws on the main thread unless main-thread queries were
        // allowed, since the delete and the VACUUM below can block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = this.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `log`");
            super.setTransactionSuccessful();
        } finally {
            // The transaction must end before the checkpoint and VACUUM, because SQLite refuses
            // VACUUM inside a transaction; the inTransaction check skips it while a caller's outer
            // transaction is still open.
            super.endTransaction();
            // A full WAL checkpoint writes the deleted pages back into the main file; the cursor
            // it returns is only closed.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // No shadow tables or views are mapped, so only writes to `log` notify observers.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "log");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(
        final DatabaseConfiguration configuration) {
        // The version 1 given to the delegate matches the version in LogDatabase's @Database
        // annotation; the two hash strings go to RoomOpenHelper unchanged.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new LogDatabaseOpenHelper(this, 1),
                "6aed245769d648919260dc8b9da3a4e4", "0abbeb754d1eeceda2ff581cafe73d5f");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public List<Migration> getAutoMigrations(
        final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(LogDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    /** Room's callbacks, for the open helper delegate, which is outside RoomDatabase's package. */
    public List<? extends Callback> callbacks() {
        return mCallbacks;
    }

    /** Sets the open database and starts the invalidation tracker on it. */
    public void openDatabase(SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
    }
}
