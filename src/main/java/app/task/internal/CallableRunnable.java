/*
 * Wraps a Callable so that running it settles a TaskCompletionSource exactly once, with either a
 * result or an exception.
 */
package app.task.internal;

import java.util.concurrent.Callable;

import app.task.TaskCompletionSource;

/**
 * Runs the callable and completes the source with what it returns or throws. Runs holding the
 * same lock are serialised.
 */
public final class CallableRunnable implements Runnable {
    public final TaskLock lock;
    public final TaskCompletionSource source;
    public final Callable callable;

    public CallableRunnable(TaskLock lock, TaskCompletionSource source, Callable callable) {
        this.lock = lock;
        this.source = source;
        this.callable = callable;
    }

    @Override
    public void run() {
        Object result;
        try {
            // Only the call holds the lock; the source is completed after the lock is released, so
            // its listeners never run inside it.
            synchronized (lock) {
                result = callable.call();
            }
        } catch (Exception e) {
            source.setException(e);
            return;
        }
        source.setResult(result);
    }
}
