/*
 * When its dialog is dismissed, raises the auth-failed event on the bus, restarts the app at the
 * splash activity in a new task, and finishes all open activities.
 */
package app.events;

import android.app.Activity;
import android.content.DialogInterface;

import com.oblenor.common.event.account.AccountAuthFailedEvent;
import com.oblenor.common.router.common.LauncherStation;
import com.oblenor.lib.eventbus.EventBus;
import com.oblenor.lib.utils.ActivityUtil;

import app.routes.CommonRoutes;

public final class AuthFailedDismissListener implements DialogInterface.OnDismissListener {
    public final Activity activity;

    public AuthFailedDismissListener(ExceptionDispatcher exceptionDispatcher, Activity activity) {
        this.activity = activity;
    }

    /**
     * The splash start is issued from the stored activity before finishAllActivities runs, so the
     * new task is requested while that activity still exists.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        EventBus.get(AccountAuthFailedEvent.class).onAuthFailed();
        LauncherStation station = CommonRoutes.launcherStation();
        station.activityClassName = "com.oblenor.feature.launcher.view.activity.SplashActivity";
        station.setNewTask();
        station.start(activity);
        ActivityUtil.finishAllActivities();
    }
}
