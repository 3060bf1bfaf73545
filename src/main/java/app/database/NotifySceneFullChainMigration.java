/*
 * Upgrades from version 1 to 4 in one step by running the database's 1-2, 2-3 and 3-4 migration
 * objects in ascending order on the same connection.
 */
package app.database;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.oblenor.common.database.CustomMigration;
import com.oblenor.common.database.UserDatabase;

/**
 * 链接migration 1-2 2-3 3-4
 * 连环新建message表以及对notify表新增scene 字段 messageType 字段
 * Migration 1-4
 */
public class NotifySceneFullChainMigration extends CustomMigration {
    public NotifySceneFullChainMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        UserDatabase.MIGRATION_1_2.migrate(database);
        UserDatabase.MIGRATION_2_3.migrate(database);
        // The 3-4 step comes last because it reads back rows from tables that the earlier steps
        // prepare.
        UserDatabase.MIGRATION_3_4.migrate(database);
    }
}
