/*
 * Single-method payment callback: the platform comes first, the result text second.
 */
package app.pay;

/**
 * Receives the outcome of a payment as {code, info} JSON with the channel it went through.
 */
public interface PayCallback {

    void onPayResult(String platform, String result);
}
