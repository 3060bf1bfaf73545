/*
 * Receives the multi-pick result and routes it by the api's action. With no action, the URIs are
 * shown locally. Otherwise, each URI becomes a TypedFile through ImagePickerMultiUriConsumer and
 * the list is uploaded. Failures and cancels resolve error envelopes.
 */
package com.oblenor.app.react.api;

import app.support.LoadCallback;

import com.facebook.react.bridge.Promise;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedList;

public final class ImagePickerMultiCallback implements LoadCallback {
    public final ImagePickerReactJsBridgeApi api;
    public final Promise promise;

    public ImagePickerMultiCallback(ImagePickerReactJsBridgeApi api, Promise promise) {
        this.api = api;
        this.promise = promise;
    }

    @Override
    public void onSuccess(final ArrayList results) {
        // An empty or null action means show only; any other action means upload.
        if (StringUtils.isEmpty(ImagePickerReactJsBridgeApi.getAction(api))) {
            ImagePickerReactJsBridgeApi.showLocalImages(api, results, promise);
        } else {
            LinkedList resultList = new LinkedList<>();
            // The consumer fills resultList in place, in the picker's order, before
            // uploadImageList reads it.
            results.forEach(new ImagePickerMultiUriConsumer(this, resultList));
            ImagePickerReactJsBridgeApi.uploadImageList(api, resultList, promise);
        }
    }

    @Override
    public void onFailure(final Exception e) {
        LogUtil.e("onError:{}", e.getMessage());
        // Code 4 matches the single-pick error. A cancel is answered with code 1, as the web
        // page's picker answers it.
        String result = api.createError(4, e.getMessage());
        api.promiseResolve(promise, result);
    }

    @Override
    public void onCancel() {
        LogUtil.d("onCancel");
        api.promiseResolve(promise, api.createError(1, "photo picker cancel"));
    }
}
