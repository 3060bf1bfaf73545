package app.callback;

import mvp.BaseView;

/**
 * 蓝牙回调监听器
 */
public interface BluetoothListener extends BaseView {
}
