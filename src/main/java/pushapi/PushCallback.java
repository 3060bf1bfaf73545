/*
 * Receives a vendor registration's result: the token on success, or the exception on failure, each
 * with its channel.
 */
package pushapi;

/**
 * Result of a push registration: the vendor token, or the error, with the channel it came from.
 */
public interface PushCallback {

    void onSuccess(String token, String room);

    void onError(String room, Exception e);
}
