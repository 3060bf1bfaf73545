package app.modules.feature.home.contract;

import app.base.BaseView;

/**
 * View of the device info screen, driven by DeviceInfoPresenter.
 */
public interface DeviceInfoView extends BaseView, app.callback.XListener {
}
