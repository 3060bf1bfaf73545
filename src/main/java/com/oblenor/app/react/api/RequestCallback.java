/*
 * Passes one bridge request's response string to the promise as a success envelope. When loading
 * is set, it shows a loading indicator from onStart until onNext or onError. Business errors keep
 * the server's code and message, and any other error uses code 0.
 */
package com.oblenor.app.react.api;

import com.facebook.react.bridge.Promise;
import com.oblenor.lib.http.BizException;

import app.network.DefaultObserver;
import model.ErrorInfo;

public final class RequestCallback extends DefaultObserver {
    public final RequestReactJsBridgeApi api;
    public final boolean loading;
    public final Promise promise;

    public RequestCallback(RequestReactJsBridgeApi api, boolean loading, Promise promise) {
        this.api = api;
        this.loading = loading;
        this.promise = promise;
    }

    @Override
    public void onNext(final Object data) {
        String response = (String) data;
        super.onNext(response);
        // Hidden before resolving, so the indicator is gone whatever the reply contains.
        if (loading) api.hideLoading();
        // The response must be JSON object text; otherwise createResult drops it and replies
        // {"success":true} with no data.
        String result = api.createResult(true, response);
        api.promiseResolve(promise, result);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (loading) api.showLoading();
    }

    @Override
    public void onError(final Throwable e) {
        super.onError(e);
        if (loading) api.hideLoading();
        if (e instanceof BizException) {
            ErrorInfo error = ((BizException) e).errorInfo;
            String result = api.createError(error.code, error.message);
            api.promiseResolve(promise, result);
        } else {
            String result = api.createError(0, e.getMessage());
            api.promiseResolve(promise, result);
        }
    }
}
