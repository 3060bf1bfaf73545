package app.task;

import app.task.internal.SerialExecutor;
import app.task.internal.ThreadPoolConfig;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutors {

    /**
     * Built once when the class loads and shared by every caller, including Tasks.submit.
     */
    public static final TaskExecutors instance = new TaskExecutors();
    public final ThreadPoolExecutor threadPool;
    public final SerialExecutor serialExecutor;

    private TaskExecutors() {
        ThreadPoolConfig config = ThreadPoolConfig.DEFAULT;
        int corePoolSize = ThreadPoolConfig.CORE_POOL_SIZE;
        int maximumPoolSize = ThreadPoolConfig.MAX_POOL_SIZE;

        // With an unbounded LinkedBlockingQueue the pool never grows past corePoolSize; extra work
        // waits in the queue instead.
        ThreadPoolExecutor threadPool = new ThreadPoolExecutor(
                corePoolSize, maximumPoolSize, 1, TimeUnit.SECONDS, new LinkedBlockingQueue()
        );
        // Core threads may also exit after one idle second, so an idle pool keeps no threads
        // alive.
        threadPool.allowCoreThreadTimeOut(true);
        this.threadPool = threadPool;

        // Created but not kept
        new DirectExecutor();

        config = ThreadPoolConfig.DEFAULT;
        // The serial executor is taken from the shared default config, not created here.
        serialExecutor = config.serialExecutor;
    }

}
