/*
 * Receives the outcome of a Bluetooth enable request: onAllow on RESULT_OK, otherwise onForbid.
 */
package app.support;

public interface BluetoothListener {
    /**
     * 重写该方法，当授权通过时会回调这个方法。
     */
    void onAllow();

    /**
     * 重写该方法，当授权被拒绝时会回调这个方法。
     */
    void onForbid();
}
