/*
 * A one-way flag: once cancel runs it stays set, and volatile makes the change visible to other
 * threads.
 */
package upload;

/**
 * Handle of a queued upload; a cancelled call is not sent.
 */
public final class UploadCall {

    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
