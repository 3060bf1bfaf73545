/*
 * Routes a Runnable to the main thread through one static Handler bound to the main looper.
 */
package app.support;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread: at once when already there, else posted.
 */
public final class UiThread {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UiThread() {
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the work runs synchronously before this returns; from any other
        // thread it runs later, in post order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
