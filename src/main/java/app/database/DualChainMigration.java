/*
 * Upgrades a database from version 2 to version 4 in one step by running the database's 2-3
 * migration object and then its 3-4 migration object on the same connection.
 */
package app.database;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.oblenor.common.database.CustomMigration;
import com.oblenor.common.database.UserDatabase;

/**
 * 通过migration 2-3 和 migration 3-4 连环新建message表以及新增messageType 字段
 * Migration 2-4
 */
public class DualChainMigration extends CustomMigration {
    public DualChainMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // The order matters: the 3-4 step alters and reads tables that the 2-3 step is expected to
        // have created.
        UserDatabase.MIGRATION_2_3.migrate(database);
        UserDatabase.MIGRATION_3_4.migrate(database);
    }
}
