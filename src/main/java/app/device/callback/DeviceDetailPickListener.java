/*
 * Selection callback with two outcomes. Position 1 opens the stored status detail's router URI in
 * the fragment; any other position starts the add-device route with -1 from that fragment.
 */
package app.device.callback;

import app.dialog.SelectionListener;
import app.device.model2.StatusDetailEntity;
import app.routes.DeviceRoutes;
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment;

public final class DeviceDetailPickListener implements SelectionListener {
    public final DeviceDetailFragment fragment;
    public final StatusDetailEntity dataSource;

    public DeviceDetailPickListener(DeviceDetailFragment fragment, StatusDetailEntity dataSource) {
        this.fragment = fragment;
        this.dataSource = dataSource;
    }

    @Override
    public final void onSelected(int position) {
        DeviceDetailFragment fragment = this.fragment;
        if (position == 1) {
            fragment.openUrl(this.dataSource.getRouterUri());
        } else {
            DeviceRoutes.addStation().start(-1, fragment);
        }
    }
}
