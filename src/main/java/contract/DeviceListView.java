package contract;

import app.base.BaseView;
import app.callback.ZoneListener;

/**
 * View of the device list screen.
 */
public interface DeviceListView extends BaseView, ZoneListener {
}
