package app.callback;

import app.base.BaseView;

/**
 * 蓝牙回调监听器
 */
public interface BluetoothListener extends BaseView {
}
