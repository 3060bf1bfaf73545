/*
 * Answers the notification-settings dialog. Both buttons dismiss it. onAgree resolves an error
 * envelope with code 0 and "user cancel". onRefuse opens the notification settings and resolves
 * success with empty data.
 */
package com.oblenor.app.react.api;

import android.app.Activity;

import com.facebook.react.bridge.Promise;

import app.dialog.PermissionDialog;
import app.dialog.PermissionListener2;
import app.support.NotificationHelper;

public final class NotifySettingDialogCallback implements PermissionListener2 {
    public final NotifySettingReactJsBridgeApi api;
    public final Promise promise;
    public final Activity activity;

    public NotifySettingDialogCallback(NotifySettingReactJsBridgeApi api, Promise promise, Activity activity) {
        this.api = api;
        this.promise = promise;
        this.activity = activity;
    }

    @Override
    public void onAgree(final PermissionDialog dialog) {
        dialog.dismiss();
        String result = api.createError(0, "user cancel");
        api.promiseResolve(promise, result);
    }

    @Override
    public void onRefuse(final PermissionDialog dialog) {
        dialog.dismiss();
        NotificationHelper.openNotificationSettings(activity);
        // Resolves as soon as openNotificationSettings returns; the reply does not reflect any
        // change made in settings.
        String result = api.createResult(true, "");
        api.promiseResolve(promise, result);
    }
}
