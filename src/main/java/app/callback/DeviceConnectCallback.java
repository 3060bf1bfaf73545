/*
 * View callbacks for a device connection: a command result as a DeviceGroupList, status as an
 * ActivityChart, a failure as a Throwable, and success with the Device and its DeviceDataEntity.
 */
package app.callback;

import app.device.model.Device;
import app.device.model2.ActivityChart;
import app.device.model2.DeviceDataEntity;
import app.device.model2.DeviceGroupList;

import app.base.BaseView;

/**
 * 设备连接回调接口
 */
public interface DeviceConnectCallback extends BaseView {

    void onCommandResult(DeviceGroupList deviceGroupList);

    void onStatusReceived(ActivityChart activityChart);

    void onConnectError(Throwable error);

    void onConnected(Device device, DeviceDataEntity deviceDataEntity);
}
