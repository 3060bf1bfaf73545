/*
 * Implementers handle both outcomes; the payload arrives as an unparsed byte array.
 */
package app.bluetooth.ble;

/**
 * Receives the raw bytes answered to one request, or why it failed.
 */
public interface BytesCallback {
    void onSuccess(byte[] payload);

    void onError(Throwable t);
}
