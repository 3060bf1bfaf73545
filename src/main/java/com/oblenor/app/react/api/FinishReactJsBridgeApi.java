/*
 * Closes the current page on request from React. The promise resolves first, then the activity is
 * finished unless it is already finishing or is a HomeActivity, so the home screen is never closed
 * here.
 */
package com.oblenor.app.react.api;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.oblenor.feature.home.view.activity.HomeActivity;
import com.oblenor.lib.log.LogUtil;

import app.link.LinkParams;

public class FinishReactJsBridgeApi extends BaseReactJsBridgeApi {

	@Override
	public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
		super.onWindowFocusChanged(activity, hasFocus);
		LogUtil.d("onWindowFocusChanged activity:{} hasFocus:{}", activity, hasFocus);
	}

	@Override
	public void readActionReact(Activity activity, LinkParams entity, Promise promise) throws Exception {
		LogUtil.d("actionReact activity:{} entity:{} promise:{}", activity, entity, promise);
		promiseResolve(promise, createResult(true, ""));
		if (!activity.isFinishing() && !(activity instanceof HomeActivity)) {
			activity.finish();
		}
	}
}
