/*
 * Reads the server's paid-status reply for a finished payment and resolves the promise held by
 * PayCallback. onNext and onError both call resetPay before answering, so the pay state is cleared
 * on every outcome. A body that cannot be parsed and a stream error both resolve the localised
 * pay-fail message with code 0.
 */
package com.oblenor.app.react.api;

import com.facebook.react.bridge.Promise;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.StringUtils;
import com.oblenor.melvilia.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.DefaultObserver;

public final class PayQueryCallback extends DefaultObserver {
    public final PayCallback owner;

    public PayQueryCallback(PayCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onNext(final Object data) {
        String jsonStr = (String) data;
        super.onNext(jsonStr);
        LogUtil.d("queryPaid :{}", jsonStr);
        PayReactJsBridgeApi api = owner.api;
        Promise promise = owner.promise;
        PayReactJsBridgeApi.resetPay(api);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // optInt gives 0 when "code" is missing or not numeric, and 0 falls to the pay-fail
            // branch.
            int code = jsonObject.optInt("code");
            // Code 1 returns the whole server body as data; code 2 returns its "error" text. Any
            // other code resolves a pay failure.
            if (1 == code) {
                // The whole body becomes data, so for example {"code":1,...} is returned under
                // "data" with its code field included.
                String result = api.createResult(true, jsonStr);
                api.promiseResolve(promise, result);
            } else if (2 == code) {
                // The error text goes to createResult as data, so unless it is JSON object text
                // the reply has no error object; for example, "expired" gives {"success":false}.
                String result = api.createResult(false, jsonObject.optString("error", ""));
                api.promiseResolve(promise, result);
            } else {
                String result = api.createError(0, StringUtils.getString(R.string.pay_fail, null));
                api.promiseResolve(promise, result);
            }
        } catch (JSONException e) {
            LogUtil.e(e);
            String result = api.createError(0, StringUtils.getString(R.string.pay_fail, null));
            api.promiseResolve(promise, result);
        }
    }

    @Override
    public void onError(final Throwable e) {
        super.onError(e);
        PayReactJsBridgeApi api = owner.api;
        Promise promise = owner.promise;
        PayReactJsBridgeApi.resetPay(api);
        LogUtil.e(e);
        String result = api.createError(0, StringUtils.getString(R.string.pay_fail, null));
        api.promiseResolve(promise, result);
    }
}
