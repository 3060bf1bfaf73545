/*
 * Selection callback for the detail fragment's refresh dialog. Any nonzero position marks the
 * stored notice read through its API value and opens its route with a push-up transition. Every
 * position then refreshes the data, updates the dialogs and clears the refresh dialog reference.
 */
package app.device.callback;

import app.dialog.SelectionListener;
import app.device.model.Notice;
import com.oblenor.common.router.AnimalStation;
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment;
import com.oblenor.lib.log.LogUtil;

public final class DeviceDetailRefreshCallback implements SelectionListener {
    public final DeviceDetailFragment fragment;
    public final Notice dialogData;

    public DeviceDetailRefreshCallback(DeviceDetailFragment fragment, Notice dialogData) {
        this.fragment = fragment;
        this.dialogData = dialogData;
    }

    @Override
    public final void onSelected(int position) {
        DeviceDetailFragment fragment = this.fragment;
        // Position 0 skips reading and navigation but still triggers the refresh below.
        if (position != 0) {
            Notice dialogData = this.dialogData;
            // A null notice passes null for both the API value and the route.
            fragment.readNotice(dialogData != null ? dialogData.getApi() : null);
            fragment.openUrl(dialogData != null ? dialogData.getRouteUri() : null);
            // The opened page slides in with transition 3 (push up).
            AnimalStation.applyTransition(fragment.getActivity(), 3);
        }
        LogUtil.d("refreshData dialogs\u6570\u636e{}--", fragment.dialogs);
        fragment.refreshData(true);
        fragment.updateDialogs();
        fragment.refreshDialog = null;
    }
}
