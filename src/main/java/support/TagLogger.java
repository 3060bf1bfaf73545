/*
 * Writes at info level; a null message is logged as the text "null".
 */
package support;

import android.util.Log;

/**
 * Logs a message under its own tag.
 */
public final class TagLogger {

    private TagLogger() {
    }

    public static void log(String tag, String message) {
        Log.i(tag, message == null ? "null" : message);
    }
}
