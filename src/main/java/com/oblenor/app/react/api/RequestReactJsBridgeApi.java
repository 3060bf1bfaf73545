/*
 * Runs a request described by JS. It reads path, method, showLoading and a flat "params" object,
 * copies the params into a string map and subscribes a RequestCallback to
 * RequestRepository.request. That callback receives the bridge, the loading flag and the promise,
 * and is left to finish the call. Empty params, and any exception while the request is being built
 * or started, resolve an error with code 0 instead.
 */
package com.oblenor.app.react.api;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.StringUtils;

import app.link.LinkParams;
import request.RequestRepository;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 可以传递自定义的参数
 */
public class RequestReactJsBridgeApi extends BaseReactJsBridgeApi {

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        super.onWindowFocusChanged(activity, hasFocus);
        LogUtil.d("onWindowFocusChanged activity:{} hasFocus:{}", activity, hasFocus);
    }

    @Override
    public void readActionReact(Activity activity, LinkParams linkParams, final Promise promise) throws Exception {
        String params = linkParams.getParams();
        if (StringUtils.isEmpty(params)) {
            promiseResolve(promise, createError(0, "params is empty"));
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            String path = jsonObject.optString("path", "");
            JSONObject jsonObjectParams = jsonObject.optJSONObject("params");
            String method = jsonObject.optString("method", "");
            boolean showLoading = jsonObject.optBoolean("showLoading", false);
            // Every value goes through optString, so numbers, booleans and nested objects arrive
            // as strings; for example {"page":2} becomes page -> "2".
            HashMap<String, Object> params2 = new HashMap<>();
            if (null != jsonObjectParams) {
                Iterator<String> iterator = jsonObjectParams.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = jsonObjectParams.optString(key, "");
                    LogUtil.d("key:{} value:{}", key, value);
                    params2.put(key, value);
                }
            }
            RequestRepository apiRequest = new RequestRepository();
            // The subscription handle is not kept, so completion and loading state depend entirely
            // on RequestCallback.
            apiRequest.request(path, method, params2).subscribe(new RequestCallback(this, showLoading, promise));
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            // Loading is hidden whether or not showLoading was requested.
            hideLoading();
            promiseResolve(promise, createError(0, e.getMessage()));
        }
    }
}
