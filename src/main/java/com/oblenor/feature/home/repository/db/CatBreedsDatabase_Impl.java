/*
 * Room database implementation for the single table cat_breeds, with no auto-migrations and no
 * type converters. createOpenHelper wraps a RoomOpenDelegate built at version 1 in a
 * RoomOpenHelper, and the factory from the configuration builds the actual SQLite helper.
 * createInvalidationTracker lets observers watch only cat_breeds. clearAllTables empties that
 * table in a transaction and then compacts the file. callbacks and openDatabase give code in
 * another package access to Room's protected callback list and database field.
 */
package com.oblenor.feature.home.repository.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import database.RoomOpenDelegate;

public final class CatBreedsDatabase_Impl extends CatBreedsDatabase {

    @Override // androidx.room.RoomDatabase
    public final void clearAllTables() {
        // Room throws here when called on the main thread, so the delete and VACUUM below never
        // block the UI.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `cat_breeds`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint moves the deleted pages into the
            // main file, and the cursor is closed at once. VACUUM then shrinks the file. SQLite
            // rejects VACUUM inside a transaction, so it runs only when none is open.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    public final InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean there are no shadow tables and no views; cat_breeds is the only
        // table name observers can be told about.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "cat_breeds");
    }

    @Override // androidx.room.RoomDatabase
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The two strings are passed as RoomOpenHelper's identity hash and legacy hash, which Room
        // checks against the schema stored in the file.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenDelegate(this, 1), "c32e90e3ff520882bfe3bd2b1ffd6c44", "d3d39ce7fa83975a6379ebd3af41312b");
        SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context)
                .name(databaseConfiguration.name).callback(roomOpenHelper).build();
        // The RoomOpenHelper is the callback, so table creation and version checks run when the
        // helper first opens the database.
        return databaseConfiguration.sqliteOpenHelperFactory.create(configuration);
    }

    @Override // androidx.room.RoomDatabase
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // The spec map is ignored because there are no auto-migrations to build.
        return Arrays.asList(new Migration[0]);
    }

    @Override // androidx.room.RoomDatabase
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override // androidx.room.RoomDatabase
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        return new HashMap();
    }

    /** Room's callbacks, for the open delegate, which is outside RoomDatabase's package. */
    public List<? extends Callback> callbacks() {
        return mCallbacks;
    }

    /** Sets the open database and starts the invalidation tracker on it. */
    public void openDatabase(SupportSQLiteDatabase db) {
        mDatabase = db;
        // mDatabase is set before the tracker starts, so the tracker and the rest of Room see the
        // same open database.
        internalInitInvalidationTracker(db);
    }
}
