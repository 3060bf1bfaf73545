/*
 * Receives the payment outcome for one order. Success is not reported straight away: the order
 * token is posted to the server's /pay.Api/QueryPaid, and PayQueryCallback resolves the promise
 * from that reply. Failure and cancel reset the api's pay state and resolve at once.
 */
package com.oblenor.app.react.api;

import com.facebook.react.bridge.Promise;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.StringUtils;
import com.oblenor.melvilia.R;

import java.util.HashMap;

import bridge.PayParams;
import pay.PayListener;
import app.upload.ServiceBase;
import app.support.AppInfo;

public final class PayCallback implements PayListener {
    public final PayReactJsBridgeApi api;
    public final PayParams order;
    public final Promise promise;

    public PayCallback(PayReactJsBridgeApi api, PayParams order, Promise promise) {
        this.api = api;
        this.order = order;
        this.promise = promise;
    }

    @Override
    public void onPaySuccess(String platform) {
        LogUtil.d("onPaySuccess:{}", platform);
        ServiceBase payApi = PayReactJsBridgeApi.getPayApi(api);
        String token = order.getToken();
        // Capacity 1 for the single token field.
        HashMap map = new HashMap<>(1);
        map.put("token", token);
        payApi.client.request(AppInfo.getNetworkManager().getServerHost() + "/pay.Api/QueryPaid", map, String.class, false, false)
                .subscribe(new PayQueryCallback(this));
    }

    @Override
    public void onPayFailure(String platform, String error) {
        LogUtil.d("onPayFailure:{}", platform);
        PayReactJsBridgeApi.resetPay(api);
        // createResult needs JSON object text or empty, so a plain error message is dropped and
        // the reply is just {"success":false}.
        api.promiseResolve(promise, api.createResult(false, error));
    }

    @Override
    public void onPayCanceled(String platform) {
        LogUtil.d("onPayCanceled:{}", platform);
        PayReactJsBridgeApi.resetPay(api);
        // Cancel uses code 1, the same code the picker callbacks use for a cancel.
        String result = api.createError(1, StringUtils.getString(R.string.pay_cancel, null));
        api.promiseResolve(promise, result);
    }
}
