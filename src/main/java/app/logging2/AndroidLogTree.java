/*
 * Sends each formatted line to the platform log under the configured tag. Priorities 2 through 7
 * (Log.VERBOSE to Log.ASSERT) map to the matching android.util.Log call, and any other value is
 * dropped silently.
 */
package app.logging2;

import android.util.Log;

public final class AndroidLogTree extends Tree {
    public AndroidLogTree(LogConfig config) {
        super(config);
    }

    @Override
    public void write(int level, String message) {
        switch (level) {
            case 2:
                Log.v(config.tag, message);
                break;
            case 3:
                Log.d(config.tag, message);
                break;
            case 4:
                Log.i(config.tag, message);
                break;
            case 5:
                Log.w(config.tag, message);
                break;
            case 6:
                Log.e(config.tag, message);
                break;
            case 7:
                Log.wtf(config.tag, message);
                break;
            default:
                break;
        }
    }
}
