/*
 * Room's concrete UserDatabase at schema version 4: it supplies the message DAO, builds the open
 * helper, tracks writes to the single `message` table and clears that table on request. Room calls
 * createOpenHelper and createInvalidationTracker while building; the open helper delegate then
 * passes the opened connection to openDatabase and reads the callbacks through callbacks. No
 * auto-migrations are declared, so upgrades rely on the migrations added in getInstance.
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

import app.database.UserDatabaseOpenHelper;

import app.database.dao.MessageDao;

public final class UserDatabase_Impl extends UserDatabase {
    /**
     * Created lazily by getMessageDao; volatile so the unlocked first check sees a fully built DAO
     * published by another thread.
     */
    public volatile MessageDao _messageDao;

    @Override
    public MessageDao getMessageDao() {
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
        // check inside the lock keeps two threads from each creating one.
        if (_messageDao != null) {
            return _messageDao;
        }
        synchronized (this) {
            if(_messageDao == null) {
                _messageDao = new MessageDao(this);
            }
            return _messageDao;
        }
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = this.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `message`");
            super.setTransactionSuccessful();
        } finally {
            // Ending the transaction first lets the checkpoint and VACUUM run; VACUUM is skipped
            // while an outer transaction is open, since SQLite rejects it there.
            super.endTransaction();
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
        // With no shadow tables or views, `message` is the only table whose changes reach
        // observers.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "message");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(
        final DatabaseConfiguration configuration) {
        // The version 4 given to the delegate matches the @Database version on UserDatabase and
        // the end version of the migrations registered there.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new UserDatabaseOpenHelper(this, 4),
                "4d6ca01d937648eeefd4704cbb144a05", "1c4ac2255528dd047c37da61fcf9ab41");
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
        _typeConvertersMap.put(MessageDao.class, Collections.emptyList());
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
