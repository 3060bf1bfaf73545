/*
 * Handles page-show notices from React. For the path "sign/index" it runs an AppMaintenanceTask on
 * the shared pool executor, and other paths are only logged. refreshUserMineConfig reads the
 * cached user config and marks its activity red dot as read.
 */
package com.oblenor.app.react.api;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.StringUtils;

import app.events.AppMaintenanceTask;
import app.home.entity.MineConfig;
import app.link.LinkParams;
import app.support.AppInfo;
import app.support.CacheHolder;

import org.json.JSONObject;

public class PageShowReactJsBridgeApi extends BaseReactJsBridgeApi {

	private static void loadUserMineConfig() {
		// A missing entry defaults to "{}", and the null checks below cover a null config or an
		// absent activity.
		String json = CacheHolder.getUserCache().getString("user_mine_config", "{}");
		MineConfig config = AppInfo.getGson().fromJson(json, MineConfig.class);
		if (config != null && config.getActivity() != null) {
			config.getActivity().markRedDotRead();
		}
	}

	public static void refreshUserMineConfig() {
		loadUserMineConfig();
	}

	@Override
	public void readActionReact(Activity activity, LinkParams entity, Promise promise) throws Exception {
		String params = entity.getParams();
		if (StringUtils.isEmpty(params)) {
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(params);
			String path = jsonObject.optString("path");
			switch (path) {
				case "sign/index":
					AppInfo.getExecutors().poolExecutor.execute(new AppMaintenanceTask(5));
					break;
				default:
					LogUtil.d("path is {}", path);
			}
		} catch (Exception e) {
			LogUtil.e(e);
			// A parse failure hides the loading indicator, and no result is sent on the promise.
			hideLoading();
		}
	}
}
