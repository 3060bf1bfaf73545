/*
 * Holds one task's outcome and its waiters behind a private monitor. Every getter reads under that
 * monitor, so it sees what the completer wrote under it. Listeners and callbacks added before
 * completion are queued and run by notifyCompletion; those added afterwards run at once on the
 * adding thread.
 */
package app.task.internal;

import java.util.ArrayList;
import java.util.List;

import app.task.Device;
import app.task.OnCompleteCallback;
import app.task.OnCompleteListener;

/**
 * The state behind a TaskCompletionSource. Whoever completes it sets done and the outcome under
 * lock, then calls notifyCompletion.
 */
public final class TaskState extends Device {
    /**
     * Guards done, cancelled, exception, result and both waiter lists; every getter reads the
     * fields while holding it.
     */
    public final Object lock = new Object();
    public boolean done;
    public boolean cancelled;
    public Exception exception;
    public Object result;
    private final List<OnCompleteListener> listeners = new ArrayList<>();
    private final List<OnCompleteCallback> callbacks = new ArrayList<>();

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return done;
        }
    }

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            // A cancelled task, or one with an exception, is complete but not successful.
            return done && !cancelled && exception == null;
        }
    }

    /**
     * The result; a failed task throws its exception wrapped, an unfinished one throws
     * IllegalStateException.
     */
    @Override
    public Object getResult() {
        synchronized (lock) {
            if (!done) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (cancelled) {
                throw new IllegalStateException("Task is already canceled.");
            }
            if (exception != null) {
                // The stored exception becomes the cause of the thrown RuntimeException, so
                // callers reach it through getCause().
                throw new RuntimeException(exception);
            }
            return result;
        }
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public Device addOnCompleteListener(OnCompleteListener listener) {
        // done is read under the lock, but the listener runs outside it, so a listener may call
        // back into this task. It is either queued before notifyCompletion copies the list or
        // finds done already true, so it runs once either way.
        boolean now;
        synchronized (lock) {
            now = done;
            if (!now) {
                listeners.add(listener);
            }
        }
        if (now) {
            listener.onComplete(this);
        }
        return this;
    }

    @Override
    public Device addOnCompleteCallback(OnCompleteCallback callback) {
        boolean now;
        synchronized (lock) {
            now = done;
            if (!now) {
                callbacks.add(callback);
            }
        }
        if (now) {
            callback.onComplete(this);
        }
        return this;
    }

    /**
     * Tells every waiting listener and callback once, then forgets them.
     */
    public void notifyCompletion() {
        List<OnCompleteListener> l;
        List<OnCompleteCallback> c;
        // Copying and clearing under the lock means a waiter is told once even if notifyCompletion
        // is called twice; the calls themselves run after the lock is released.
        synchronized (lock) {
            l = new ArrayList<>(listeners);
            c = new ArrayList<>(callbacks);
            listeners.clear();
            callbacks.clear();
        }
        for (OnCompleteListener listener : l) {
            listener.onComplete(this);
        }
        // All listeners run before any callback, each in the order it was added.
        for (OnCompleteCallback callback : c) {
            callback.onComplete(this);
        }
    }
}
