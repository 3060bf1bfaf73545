/*
 * Owns one TaskState and completes it at most once, with a result or an exception; each setter
 * takes the state's lock, ignores calls after completion, sets done and the value, then wakes
 * threads waiting on the lock and calls notifyCompletion.
 */
package app.task;

import app.task.internal.TaskState;

public final class TaskCompletionSource {

    public final TaskState state = new TaskState();

    public TaskCompletionSource() {
    }

    public TaskCompletionSource(Task task) {
        // The completer is created but not kept
        new TaskCompleter(this);
        // The given task is started at once from the constructor, and the Task that start returns
        // is dropped.
        task.start();
    }

    public final void setException(Exception exception) {
        TaskState taskState = this.state;
        Object lock = taskState.lock;
        synchronized (lock) {
            // A second completion, e.g. setResult after setException, returns here and leaves the
            // first outcome in place.
            if (taskState.done) {
                return;
            } else {
                taskState.done = true;
                taskState.exception = exception;
                taskState.lock.notifyAll();
                taskState.notifyCompletion();
            }
        }
    }

    public final void setResult(Object result) {
        TaskState taskState = this.state;
        Object lock = this.state.lock;
        synchronized (lock) {
            if (taskState.done) {
                return;
            }

            taskState.done = true;
            taskState.result = result;
            taskState.lock.notifyAll();
            taskState.notifyCompletion();
        }
    }
}
