/*
 * View callbacks for loading a device: the loaded DeviceAssociation, an int state change, a
 * refresh signal and a load error.
 */
package app.callback;

import app.device.model2.DeviceAssociation;
import app.base.BaseView;

/**
 * 设备加载回调
 */
public interface DeviceLoadCallback extends BaseView {

    void onDeviceLoaded(DeviceAssociation deviceAssociation);

    void onDeviceStateChanged(int state);

    void onRefresh();

    void onLoadError(Throwable error);
}
