package app.task.internal;

/**
 * Monitor shared by the tasks submitted through Tasks.submit.
 */
public final class TaskLock {
}
