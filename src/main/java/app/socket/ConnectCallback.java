/*
 * Callback for a socket connect attempt and for later receive failures.
 */
package app.socket;

public interface ConnectCallback {
   void onConnected();

   void onError(Exception e);
}
