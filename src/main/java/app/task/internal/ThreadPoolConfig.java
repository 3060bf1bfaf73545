/*
 * Pool sizes come from the CPU count when the class loads; for example, 4 processors give a core
 * size of 4 and a maximum of 8.
 */
package app.task.internal;

import java.util.concurrent.Executors;

/**
 * Sizes of the task thread pool (one core thread per CPU, at most twice that) and the shared
 * serial executor.
 */
public final class ThreadPoolConfig {
    public static final int CORE_POOL_SIZE = Runtime.getRuntime().availableProcessors();
    public static final int MAX_POOL_SIZE = CORE_POOL_SIZE * 2;
    public static final ThreadPoolConfig DEFAULT = new ThreadPoolConfig();

    /**
     * Backed by a single-thread pool, and created once as part of DEFAULT.
     */
    public final SerialExecutor serialExecutor = new SerialExecutor(Executors.newSingleThreadExecutor());

    private ThreadPoolConfig() {
    }
}
