package contract;

import app.base.BaseView;

/**
 * View of the device list screen.
 */
public interface DeviceListView extends BaseView {
}
