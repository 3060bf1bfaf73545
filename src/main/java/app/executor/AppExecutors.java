/*
 * Process-wide holder of three executors, created lazily by getInstance. diskIO runs disk tasks
 * one at a time in submission order, networkIO is a fixed pool of NETWORK_THREADS threads, and
 * mainThread posts tasks to the main looper.
 */
package app.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared executors: one thread for disk work, a small pool for network work, and the
 * main thread.
 */
public final class AppExecutors {
    private static final int NETWORK_THREADS = 3;
    /**
     * Marked volatile so the double-checked getInstance never hands another thread a partly built
     * instance.
     */
    private static volatile AppExecutors instance;

    public final ExecutorService diskIO;
    public final ExecutorService networkIO;
    public final Executor mainThread;

    public AppExecutors() {
        diskIO = Executors.newSingleThreadExecutor();
        // At most three network tasks run at once; further tasks wait in the pool's queue.
        networkIO = Executors.newFixedThreadPool(NETWORK_THREADS);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Executor.execute maps onto Handler.post, so tasks run on the main thread in posting
        // order, and post's boolean result is dropped.
        mainThread = mainHandler::post;
    }

    public static AppExecutors getInstance() {
        if (instance == null) {
            synchronized (AppExecutors.class) {
                if (instance == null) {
                    instance = new AppExecutors();
                }
            }
        }
        return instance;
    }
}
