/*
 * Two-call contract for the device detail screen; the rows arrive as List<?>, so the view must
 * check each row's type.
 */
package contract;

import java.util.List;

import app.base.BaseView;

/**
 * View of the device detail screen, driven by DeviceDetailPresenter: it is told when loading
 * starts and then gets the settings rows to show.
 */
public interface DeviceDetailView extends BaseView {

    void onLoadStart();

    void showSettings(List<?> settings);
}
