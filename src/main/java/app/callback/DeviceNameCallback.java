/*
 * View callback that delivers a device name change as a plain string.
 */
package app.callback;

import app.base.BaseView;

/**
 * 设备名称回调接口
 */
public interface DeviceNameCallback extends BaseView {
    void onDeviceNameChanged(String name);
}
