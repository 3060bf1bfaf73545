/*
 * Upgrades from version 1 to 3 in one step by running the database's 1-2 migration and then its
 * 2-3 migration on the same connection.
 */
package app.database;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.oblenor.common.database.CustomMigration;
import com.oblenor.common.database.UserDatabase;

/**
 * 通过migration 1-2 和 migration 2-3 连环新建message表以及对notify表新增scene 字段
 * Migration 1-3
 */
public class NotifySceneChainMigration extends CustomMigration {
    public NotifySceneChainMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // The 1-2 step runs first because the chain is only valid in ascending version order.
        UserDatabase.MIGRATION_1_2.migrate(database);
        UserDatabase.MIGRATION_2_3.migrate(database);
    }
}
