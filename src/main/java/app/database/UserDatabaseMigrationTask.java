/*
 * Runnable that performs a user-database version update between two stored version numbers, for
 * example on a background thread.
 */
package app.database;

import com.oblenor.common.database.UserDatabase;
import com.oblenor.lib.log.LogUtil;

public class UserDatabaseMigrationTask implements Runnable {
    public final int startVersion;
    public final int endVersion;
    public final UserDatabase database;

    public UserDatabaseMigrationTask(UserDatabase database, int startVersion, int endVersion) {
        this.database = database;
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }

    @Override
    public final void run() {
        try {
            // The exception is logged rather than rethrown, so an update failure does not
            // propagate out of run().
            database.onRealApplicationUpdate(startVersion, endVersion);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }
}
