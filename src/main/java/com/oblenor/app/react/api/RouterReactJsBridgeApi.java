/*
 * Opens a page for JS. RouteResolver converts the "uri" field into a Station, the station is
 * started from the calling activity, and the promise then resolves with an empty success result.
 */
package com.oblenor.app.react.api;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.router.Station;

import app.link.LinkParams;
import app.routes.RouteResolver;

import org.json.JSONObject;

public class RouterReactJsBridgeApi extends BaseReactJsBridgeApi {

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        super.onWindowFocusChanged(activity, hasFocus);
        LogUtil.d("onWindowFocusChanged activity:{} hasFocus:{}", activity, hasFocus);
    }

    @Override
    public void readActionReact(Activity activity, LinkParams linkParams, final Promise promise) throws Exception {
        String params = linkParams.getParams();
        LogUtil.d("activity:{} entity:{} params:{}", activity, linkParams, params);
        JSONObject jsonObject = new JSONObject(params);
        String uri = jsonObject.optString("uri", "");
        Station station = RouteResolver.toStation(uri);
        LogUtil.d("uri:{} station:{}", uri, station);
        // Success is reported as soon as start returns without throwing. Nothing here checks that
        // the target exists; QueryPageAvailableJsBridgeApi does that check.
        station.start(activity);
        promiseResolve(promise, createResult(true, ""));
    }
}
