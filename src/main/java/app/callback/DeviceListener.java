package app.callback;

import app.base.BaseView;

/**
 * 设备监听器接口
 */
public interface DeviceListener extends BaseView {
}
