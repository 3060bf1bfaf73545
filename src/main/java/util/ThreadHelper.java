/*
 * One handler bound to the main looper is created when the class loads and is shared by every
 * caller.
 */
package util;

import android.os.Handler;
import android.os.Looper;

public final class ThreadHelper {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadHelper() {
    }

    /** A handler on the main thread. */
    public static Handler mainHandler() {
        return MAIN;
    }
}
