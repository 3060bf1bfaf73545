/*
 * Reports whether app notifications are enabled. The result of areNotificationsEnabled2 is wrapped
 * as {"status":true} or {"status":false} and resolved as success. A JSON error from put propagates
 * out, since readActionReact declares throws Exception.
 */
package com.oblenor.app.react.api;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.oblenor.lib.log.LogUtil;

import app.link.LinkParams;
import app.support.NotificationHelper;

import org.json.JSONObject;

public class NotificationStatusReactJsBridgeApi extends BaseReactJsBridgeApi {

	@Override
	public void readActionReact(Activity activity, LinkParams entity, Promise promise) throws Exception {
		LogUtil.d("actionReact activity:{} entity:{} promise:{}", activity, entity, promise);

		boolean areNotificationsEnabled = NotificationHelper.areNotificationsEnabled2();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("status", areNotificationsEnabled);
		promiseResolve(promise, createResult(true, jsonObject.toString()));
	}
}
