/*
 * Turns a list of TypedFile items from an observable into the bridge reply. Each item is
 * serialised with Gson, its "url" key is renamed to "uri", and the array goes under "lists" in a
 * success envelope. JSON failures and stream errors resolve an error envelope with code 0.
 */
package com.oblenor.app.react.api;

import app.network.DefaultObserver;
import app.support.AppInfo;

import com.facebook.react.bridge.Promise;
import com.oblenor.common.entity.TypedFile;
import com.oblenor.lib.log.LogUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ImagePickerListCallback extends DefaultObserver {
    public final ImagePickerReactJsBridgeApi api;
    public final Promise promise;

    public ImagePickerListCallback(ImagePickerReactJsBridgeApi api, Promise promise) {
        this.api = api;
        this.promise = promise;
    }

    @Override
    public void onNextHook(final Object data) {
        // Every element must be a TypedFile; any other type throws ClassCastException, which the
        // JSONException catch does not handle.
        List list = (List) data;
        try {
            JSONArray listArray = new JSONArray();
            JSONObject resultJSON = new JSONObject();
            // "lists" is only put inside the loop, so an empty list gives the reply data {}
            // instead of an empty array.
            for (Object element : list) {
                TypedFile item = (TypedFile) element;
                JSONObject itemJSON = new JSONObject(AppInfo.getGson().toJson(item));
                itemJSON.put("uri", item.getUrl());
                itemJSON.remove("url");
                listArray.put(itemJSON);
                resultJSON.put("lists", listArray);
            }
            String result = api.createResult(true, resultJSON.toString());
            api.promiseResolve(promise, result);
        } catch (JSONException e) {
            LogUtil.e(e);
            String result = api.createError(0, e.getMessage());
            api.promiseResolve(promise, result);
        }
    }

    @Override
    public void onErrorHook(final Throwable e) {
        String result = api.createError(0, e.getMessage());
        api.promiseResolve(promise, result);
    }
}
