/*
 * Robolectric test of NotifySceneMigration. It builds a version-1 database by hand, stores a row,
 * runs the 1-to-2 migration directly on it and reads the row back. The old title must survive, and
 * the new scene column must hold "default".
 */
package app.database;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserDatabaseMigrationTest {

    private static SupportSQLiteDatabase openV1() {
        // name(null) makes an in-memory database, so each call starts empty and leaves nothing on
        // disk.
        SupportSQLiteOpenHelper.Configuration config = SupportSQLiteOpenHelper.Configuration
                .builder(RuntimeEnvironment.getApplication())
                .name(null)
                .callback(new SupportSQLiteOpenHelper.Callback(1) {
                    @Override
                    public void onCreate(SupportSQLiteDatabase db) {
                        db.execSQL("CREATE TABLE notify (id INTEGER PRIMARY KEY, title TEXT)");
                    }

                    // Never reached here, because the database is always created fresh at version
                    // 1.
                    @Override
                    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                })
                .build();
        return new FrameworkSQLiteOpenHelperFactory().create(config).getWritableDatabase();
    }

    @Test
    public void migration1To2KeepsNotifyRowsAndGivesThemTheDefaultScene() {
        SupportSQLiteDatabase db = openV1();
        db.execSQL("INSERT INTO notify (id, title) VALUES (7, 'filter due')");

        // Called directly on the raw database, so only the migration's own statements are
        // exercised, with no helper upgrade path involved.
        new NotifySceneMigration(1, 2).migrate(db);

        try (Cursor c = db.query("SELECT title, scene FROM notify WHERE id = 7")) {
            c.moveToFirst();
            assertEquals("filter due", c.getString(0));
            assertEquals("default", c.getString(1));
        }
    }
}
