/*
 * A static helper: Schedulers.from turns an Executor into a Scheduler that runs Rx work on that
 * executor's threads.
 */
package scheduling;

import java.util.concurrent.Executor;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Wraps the app's executors as Rx schedulers.
 */
public final class SchedulerFactory {
    private SchedulerFactory() {
    }

    public static Scheduler from(Executor executor) {
        return Schedulers.from(executor);
    }
}
