/*
 * Shows or hides the shared loading indicator from React. {"show":true} shows it, any other value
 * hides it, and a parse failure also hides it. No result is sent on the promise.
 */
package com.oblenor.app.react.api;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.StringUtils;

import app.link.LinkParams;

import org.json.JSONObject;

public class LoadingReactJsBridgeApi extends BaseReactJsBridgeApi {

	@Override
	public void readActionReact(Activity activity, LinkParams entity, Promise promise) throws Exception {
		String params = entity.getParams();
		if (StringUtils.isEmpty(params)) {
			return;
		}
		try {

			JSONObject jsonObject = new JSONObject(params);
			boolean show = jsonObject.optBoolean("show", false);
			if (show) {
				showLoading();
			} else {
				hideLoading();
			}
		} catch (Exception e) {
			LogUtil.e(e);
			hideLoading();
		}
	}
}
