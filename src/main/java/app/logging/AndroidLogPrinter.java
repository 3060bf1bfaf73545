/*
 * Sends each message unchanged to Android's Log.println with the given priority and tag.
 */
package app.logging;

import android.util.Log;

public final class AndroidLogPrinter implements LogPrinter {

    @Override
    public final void print(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
