/*
 * Receives the page-hide notice from React and only logs its params. No action is taken and the
 * promise is not resolved.
 */
package com.oblenor.app.react.api;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.oblenor.lib.log.LogUtil;

import app.link.LinkParams;

public class PageHideReactJsBridgeApi extends BaseReactJsBridgeApi {

	@Override
	public void readActionReact(Activity activity, LinkParams entity, Promise promise) throws Exception {
		String params = entity.getParams();
		LogUtil.d("entity is {}", params);
	}
}
