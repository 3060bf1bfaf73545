/*
 * Presenter-backed view callback that receives device information as a CategoryList and device
 * settings as a ListEntity.
 */
package app.callback;

import app.device.model2.CategoryList;
import app.device.model2.ListEntity;
import app.base.PresenterView;

/**
 * 设备信息回调接口
 */
public interface DeviceInfoCallback extends PresenterView {

    void onDeviceInfoReceived(CategoryList categoryList);

    void onDeviceSettingsReceived(ListEntity listEntity);
}
