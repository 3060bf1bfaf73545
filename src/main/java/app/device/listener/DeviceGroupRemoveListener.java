/*
 * Deletes the activity's selected group on the server when the dialog is confirmed. It dismisses
 * the dialog, takes the group id, builds the delete URL from the repository's remote datasource
 * paths, and sends the id as the only request parameter. GroupDeleteSubscriber, built with the
 * presenter, id and repository, gets the result. Cancel only dismisses.
 */
package app.device.listener;

import com.oblenor.feature.device.presenter.DeviceGroupPresenter;
import com.oblenor.feature.device.view.activity.DeviceGroupActivity;

import app.api.paths.CatTaApiPaths;
import app.device.controller.DeviceRepository;
import app.device.model.MemberInfo;
import app.device.subscriber.GroupDeleteSubscriber;
import app.dialog.ConfirmDialog2;
import app.dialog.DialogListener;
import network.HttpClient;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;

public final class DeviceGroupRemoveListener implements DialogListener {
    public final DeviceGroupActivity activity;

    public DeviceGroupRemoveListener(DeviceGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(@NotNull ConfirmDialog2 dialog) {
        dialog.dismiss();

        MemberInfo info = activity.selectedGroup;
        // With no selected group or no presenter, the dialog closes and no request is made.
        if (info != null) {

            long groupId = info.getId();
            DeviceGroupPresenter presenter = activity.getPresenter();
            if (presenter != null) {

                DeviceRepository repository = presenter.getRepository();
                CatTaApiPaths catTaPaths = repository.getRemoteDatasource().getSettingStore();
                // Capacity 1 covers the single "id" entry, and the raw map takes the boxed long.
                HashMap params = new HashMap(1);
                params.put("id", groupId);
                HttpClient.getInstance().request(catTaPaths.buildUrl(catTaPaths.groupDeletePath), params, Void.class, false, true)
                        .subscribe(new GroupDeleteSubscriber(presenter, groupId, repository));
            }
        }
    }

    @Override
    public void onCancel(@NotNull ConfirmDialog2 dialog) {
        dialog.dismiss();
    }
}
