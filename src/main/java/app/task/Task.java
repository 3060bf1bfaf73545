/*
 * Abstract task with start, which returns a Task, and isDone.
 */
package app.task;

public abstract class Task {

    public abstract Task start();

    public abstract boolean isDone();

}
