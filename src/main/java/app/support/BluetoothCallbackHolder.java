/*
 * Carries the BluetoothListener that BluetoothPermissionManager keeps for each requesting fragment
 * until the enable result arrives.
 */
package app.support;

public final class BluetoothCallbackHolder {

    public final BluetoothListener callback;

    /**
     * Bluetooth授权结果的持有者。
     *
     * @param callback 申请蓝牙权限的结果回调
     */
    public BluetoothCallbackHolder(BluetoothPermissionManager manager, BluetoothListener callback) {
        this.callback = callback;
    }
}
