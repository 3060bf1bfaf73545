/*
 * Runnable that completes the wrapped source's TaskState as done and cancelled under the state's
 * lock, then wakes threads waiting on that lock and calls notifyCompletion.
 */
package app.task;

import app.task.internal.TaskState;

public final class TaskCompleter implements Runnable {

    public final TaskCompletionSource task;

    public TaskCompleter(TaskCompletionSource task) {
        this.task = task;
    }

    @Override
    public final void run() {
        TaskState taskState = this.task.state;
        Object lock = taskState.lock;
        synchronized (lock) {
            // If a result or exception was set first, this run does nothing, so a finished task is
            // never turned into a cancelled one.
            if (taskState.done) {
                return;
            } else {
                taskState.done = true;
                taskState.cancelled = true;
                taskState.lock.notifyAll();
                taskState.notifyCompletion();
            }
        }
    }

}
