/*
 * Version 2 to 3 step that creates the `message` table, which holds notification messages with
 * their title, content, timestamp, scene, route and raw type text. The column set matches the
 * entity schema except for `messageType`, which the next step adds.
 */
package app.database;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.oblenor.common.database.CustomMigration;
import com.oblenor.lib.log.LogUtil;

/**
 * 新增message表
 * Migration-2-3
 */
public class MessageTableMigration extends CustomMigration {
    /**
     * IF NOT EXISTS lets the statement run again on a database that already has the table without
     * failing.
     */
    private static final String sql = "CREATE TABLE IF NOT EXISTS `message` " +
            "(" +
            "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
            "`msgId` INTEGER NOT NULL, " +
            "`title` TEXT, " +
            "`content` TEXT, " +
            "`ts` INTEGER NOT NULL, " +
            "`scene` TEXT NOT NULL, " +
            "`images` TEXT, " +
            "`routeName` TEXT, " +
            "`routeUri` TEXT, " +
            "`msgType` TEXT, " +
            "`read` INTEGER" +
            ")";

    public MessageTableMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // The log line marks that this step actually ran.
        LogUtil.d("real migrate MIGRATION_2_3");
        database.execSQL(sql);
    }
}
