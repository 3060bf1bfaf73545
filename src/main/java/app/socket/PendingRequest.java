/*
 * Holds one sent frame with its callback; timeoutTask is set after the write so cleanup can cancel
 * it.
 */
package app.socket;

public final class PendingRequest {
    public final ResponseCallback callback;
    public final String message;
    public Runnable timeoutTask;

    public PendingRequest(int sequence, String message, ResponseCallback callback) {
        this.callback = callback;
        this.message = message;
    }
}
