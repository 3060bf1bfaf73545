/*
 * Tells JS whether a route URI can be opened. RouteResolver turns the "uri" field into a station,
 * the station builds an intent for the calling activity, and IntentUtils.canResolve supplies the
 * "available" boolean, which is returned as a success result.
 */
package com.oblenor.app.react.api;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.oblenor.common.router.AnimalStation;
import com.oblenor.lib.log.LogUtil;

import app.link.LinkParams;
import app.routes.RouteResolver;
import app.support.IntentUtils;

import org.json.JSONObject;

public class QueryPageAvailableJsBridgeApi extends BaseReactJsBridgeApi {

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        super.onWindowFocusChanged(activity, hasFocus);
        LogUtil.d("onWindowFocusChanged activity:{} hasFocus:{}", activity, hasFocus);
    }

    @Override
    public void readActionReact(Activity activity, LinkParams linkParams, final Promise promise) throws Exception {
        String params = linkParams.getParams();
        LogUtil.d("activity:{} entity:{} params:{}", activity, linkParams, params);
        // Malformed params make the JSONObject constructor throw. The exception is not caught
        // here, so it leaves readActionReact. A missing uri is passed on as an empty string.
        JSONObject jsonObject = new JSONObject(params);
        String uri = jsonObject.optString("uri", "");
        AnimalStation station = RouteResolver.toStation(uri);
        JSONObject resultJson = new JSONObject();
        resultJson.put("available", IntentUtils.canResolve(station.createIntent(activity)));
        LogUtil.d("uri:{} station:{}", uri, station);
        promiseResolve(promise, createResult(true, resultJson.toString()));
    }
}
