/*
 * Confirm dialog handler for the feeder's desiccant screen. Confirming dismisses the dialog and
 * reads deviceId and groupId from the activity's launch intent with
 * DeviceSettingCatFeederDispenseActivityStation. When the activity has a presenter, it posts both
 * ids to the reset-desiccant path of the repository's notify store, and SupplyDesiccantObserver,
 * built with that presenter, receives the StringHolder result. Cancel only dismisses.
 */
package app.device.listener;

import android.content.Intent;

import app.api.paths.CatFeederApiPaths;
import app.device.model2.StringHolder;
import app.device.subscriber.SupplyDesiccantObserver;
import app.device.subscriber.DeviceViewRepositoryPair;
import app.dialog.ConfirmDialog2;
import app.dialog.DialogListener;

import com.oblenor.common.router.device.DeviceSettingCatFeederDispenseActivityStation;
import com.oblenor.feature.device.view.activity.DeviceSettingCatFeederSupplyDesiccantActivity;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
import network.HttpClient;

public final class DeviceSettingCatFeederSupplyListener implements DialogListener {
    public final DeviceSettingCatFeederSupplyDesiccantActivity activity;

    public DeviceSettingCatFeederSupplyListener(DeviceSettingCatFeederSupplyDesiccantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(@NotNull ConfirmDialog2 dialog) {
        dialog.dismiss();
        Intent intent = activity.getIntent();
        DeviceSettingCatFeederDispenseActivityStation station = new DeviceSettingCatFeederDispenseActivityStation();
        // Each id is taken from its own station object, parsed from the same activity intent.
        station.parseIntent(intent);
        long deviceId = station.deviceId;
        Intent groupIntent = activity.getIntent();
        DeviceSettingCatFeederDispenseActivityStation groupStation = new DeviceSettingCatFeederDispenseActivityStation();
        groupStation.parseIntent(groupIntent);
        long groupId = groupStation.groupId;
        DeviceViewRepositoryPair presenter = activity.presenter;
        // Without a presenter, the ids are read but no request is sent.
        if (presenter != null) {
            CatFeederApiPaths paths = presenter.repository.getRemoteDatasource().getNotifyStore();
            // Both ids go in as boxed longs under the keys "deviceId" and "groupId".
            HashMap params = new HashMap<>();
            params.put("deviceId", deviceId);
            params.put("groupId", groupId);
            HttpClient.getInstance()
                    .request(paths.buildUrl(paths.resetDesiccantPath), params, StringHolder.class, false, true)
                    .subscribe(new SupplyDesiccantObserver(presenter));
        }
    }

    @Override
    public void onCancel(@NotNull ConfirmDialog2 dialog) {
        dialog.dismiss();
    }
}
