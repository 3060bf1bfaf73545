package contract;

import app.base.BaseView;

/**
 * View of the device settings screen.
 */
public interface DeviceSettingsView extends BaseView {
}
