/*
 * Handles taps in the sand medal dialog. Type 0 only closes the dialog, while any other type may
 * first open the reward's route and finish the current activity before closing.
 */
package device.dialog;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.device.callback.DeviceDetailPresenterHolder;
import app.device.model.Reward;
import app.routes.RouteResolver;

import com.oblenor.feature.device.view.dialog.DeviceSandMedalDialog;
import com.oblenor.lib.router.Station;
import com.oblenor.lib.utils.StringUtils;

public final class MedalDialogClickListener implements View.OnClickListener {
    /**
     * Fixed per instance: 0 selects the plain close path, and every other value selects the route
     * path.
     */
    public final int type;
    public final DeviceSandMedalDialog dialog;

    public MedalDialogClickListener(DeviceSandMedalDialog deviceSandMedalDialog, int type) {
        this.type = type;
        this.dialog = deviceSandMedalDialog;
    }

    @Override
    public void onClick(View view) {
        Activity activity;
        switch (this.type) {
            case 0:
                MedalDialogCallback callback = this.dialog.callback;
                this.dialog.dismiss();
                break;
            default:
                MedalDialogCallback medalCallback = this.dialog.callback;
                if (medalCallback != null) {
                    // The callback must be a DeviceDetailPresenterHolder, since its reward and
                    // fragment supply the route and the place it is started from.
                    DeviceDetailPresenterHolder deviceDetailPresenterHolder = (DeviceDetailPresenterHolder) medalCallback;
                    Reward reward = deviceDetailPresenterHolder.reward;
                    // An empty router string skips navigation, so the tap then only dismisses the
                    // dialog.
                    if (!StringUtils.isEmpty(reward.getRouter())) {
                        Station station = RouteResolver.toStation(reward.getRouter());
                        Fragment fragment = deviceDetailPresenterHolder.fragment;
                        // The station is started from the fragment with -1 as the first argument,
                        // and then the host activity is finished; a null activity skips the
                        // finish.
                        station.start(-1, fragment);
                        activity = fragment.getActivity();
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                }
                // Dismissal happens on this path whether or not navigation ran.
                this.dialog.dismiss();
                break;
        }
    }
}
