/*
 * Version 1 to 2 step that adds a required text `scene` column to the `notify` table.
 */
package app.database;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.oblenor.common.database.CustomMigration;

/**
 * notify 表新增 scene 字段
 * <p>
 * Migration-1-2
 */
public class NotifySceneMigration extends CustomMigration {
    /**
     * SQLite needs a default for an added NOT NULL column; the default is what every existing
     * notify row receives.
     */
    private static final String ADD_COLUMN_SQL = "ALTER TABLE notify ADD COLUMN scene TEXT NOT NULL DEFAULT 'default'";

    public NotifySceneMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        database.execSQL(ADD_COLUMN_SQL);
    }
}
