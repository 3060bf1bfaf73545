package app.callback;

import mvp.BaseView;

/**
 * 设备监听器接口
 */
public interface DeviceListener extends BaseView {
}
