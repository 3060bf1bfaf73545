/*
 * Asks the user to turn on notifications when they are off. A finishing activity, or notifications
 * that are already enabled, resolve success at once. Otherwise a PermissionDialog is shown, and
 * NotifySettingDialogCallback, which holds the promise and the activity, answers later.
 */
package com.oblenor.app.react.api;

import android.app.Activity;

import androidx.annotation.StringRes;

import com.facebook.react.bridge.Promise;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.melvilia.R;

import app.dialog.PermissionDialog;
import app.dialog.PermissionListener2;
import app.link.LinkParams;
import app.support.NotificationHelper;

public class NotifySettingReactJsBridgeApi extends BaseReactJsBridgeApi {

	private void showPermissionDialog(@StringRes int resText, PermissionListener2 listener) {
	}

	@Override
	public void readActionReact(Activity activity, LinkParams entity, Promise promise) throws Exception {
		LogUtil.d("actionReact activity:{} entity:{} promise:{}", activity, entity, promise);
		if (activity.isFinishing()) {
			promiseResolve(promise, createResult(true, ""));
		} else {
			boolean areNotificationsEnabled = NotificationHelper.areNotificationsEnabled2();
			// When notifications are already enabled, the promise resolves at once.
			if (!areNotificationsEnabled) {
				// 展示弹框
				PermissionDialog dialog = new PermissionDialog(activity);
				dialog.setTitle(R.string.common_permission_content_notify_setting);
				dialog.listener = new NotifySettingDialogCallback(this, promise, activity);
				// Back presses and outside taps do not dismiss the dialog.
				dialog.setCancelable(false);
				dialog.show();
			} else {
				promiseResolve(promise, createResult(true, ""));
			}
		}
	}
}
