/*
 * Queues Runnables and hands them to the backing executor one at a time, starting each only after
 * the previous one has finished.
 */
package app.task.internal;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs its tasks one after another, in order, on the backing executor.
 */
public final class SerialExecutor implements Executor {
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private final Executor backing;
    private Runnable active;

    public SerialExecutor(Executor backing) {
        this.backing = backing;
    }

    @Override
    public synchronized void execute(Runnable r) {
        // Each task is wrapped so that finishing it, even by throwing, schedules the next queued
        // one.
        tasks.offer(() -> {
            try {
                r.run();
            } finally {
                scheduleNext();
            }
        });
        // Starts the chain only when nothing is running; otherwise the running task's wrapper
        // picks this one up.
        if (active == null) {
            scheduleNext();
        }
    }

    private synchronized void scheduleNext() {
        // active becomes null when the queue empties, which lets the next execute restart the
        // chain.
        active = tasks.poll();
        if (active != null) {
            backing.execute(active);
        }
    }
}
