/*
 * Starts a payment requested from JS. readActionReact parses the bridge params into PayParams,
 * marks a payment as started and posts a PayTask to the activity's UI thread. The PayTask carries
 * the shared PayErrors helper, the channel and source, and a PayCallback that holds this bridge,
 * the parsed params and the promise. The two static methods take an instance explicitly, so code
 * outside the class can read payApi and clear hasPay.
 */
package com.oblenor.app.react.api;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.JsonUtil;

import app.link.LinkParams;
import bridge.PayParams;
import app.pay.PayErrors;
import app.pay.PayTask;
import app.upload.ServiceBase;

public class PayReactJsBridgeApi extends BaseReactJsBridgeApi {

    /**
     * Set to true by every readActionReact call and set back to false only through resetPay;
     * nothing in this class reads it.
     */
    private boolean hasPay = false;

    private final ServiceBase payApi;

    /**
     * Created once per bridge and passed to every PayTask as its callback, so all payments from
     * this instance share it.
     */
    private final PayErrors paymentHelper;

    public PayReactJsBridgeApi() {
        this.payApi = new ServiceBase();
        this.paymentHelper = new PayErrors();
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        super.onWindowFocusChanged(activity, hasFocus);
        LogUtil.d("onWindowFocusChanged activity:{} hasFocus:{}", activity, hasFocus);
    }


    @Override
    public void readActionReact(final Activity activity, LinkParams linkParams, final Promise promise) throws Exception {
        String params = linkParams.getParams();
        // Malformed JSON makes gson throw, and readActionReact declares Exception, so the error
        // propagates to the caller instead of resolving the promise.
        PayParams payParams = JsonUtil.gson.fromJson(params, PayParams.class);
        LogUtil.d("params:{}", params);
        LogUtil.d("channel:{} source:{} token:{}", payParams.getChannel(), payParams.getSource(), payParams.getToken());

        hasPay = true;
        final PayErrors callback = paymentHelper;
        String channel = payParams.getChannel();
        String source = payParams.getSource();
        // The callback is built before the activity check, so with a null or finishing activity no
        // task is posted and this method leaves the promise unresolved.
        PayCallback payCallback = new PayCallback(this, payParams, promise);
        // 仅在页面仍然有效时于主线程发起支付
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new PayTask(callback, activity, channel, source, payCallback));
        }
    }

    public static ServiceBase getPayApi(PayReactJsBridgeApi payReactJsBridgeApi) {
        return payReactJsBridgeApi.payApi;
    }

    public static void resetPay(PayReactJsBridgeApi payReactJsBridgeApi) {
        payReactJsBridgeApi.hasPay = false;
    }

}
