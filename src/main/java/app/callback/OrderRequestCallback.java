/*
 * View callback that reports a failed order request with the device, its detail and the error.
 */
package app.callback;

import app.device.model.Device;
import app.device.model.DeviceDetail;
import app.base.BaseView;

/**
 * 订单请求回调接口
 */
public interface OrderRequestCallback extends BaseView {

    void onOrderRequestFailed(Device device, DeviceDetail deviceDetail, Throwable error);
}
