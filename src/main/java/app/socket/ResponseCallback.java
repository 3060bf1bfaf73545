/*
 * Receives the reply string for one sent request, or its failure.
 */
package app.socket;

public interface ResponseCallback {
    void onSuccess(String response);
    void onError(Exception error);
}
