/*
 * Holds the PayErrors bridge that PayTask attaches to a PayHolder as its result callback.
 */
package app.pay;

public final class AlipayCallback {
    public final PayErrors bridge;

    public AlipayCallback(PayErrors bridge) {
        this.bridge = bridge;
    }

}
