/*
 * Sends one payment request according to the channel name. For "alipay" the payload goes to a
 * PayHolder on AsyncTask's serial executor. For "wechat" the payload is parsed into a PayReq and
 * sent through the shared PayManager API. Any other channel reports a result straight away. Before
 * it dispatches, run registers a weak reference to the bridge and installs the callback on the
 * bridge. Results reach the caller through PayCallback.onPayResult as a JSON string from
 * PayErrors.buildResult.
 */
package app.pay;

import android.app.Activity;
import android.os.AsyncTask;

import alipay.PayHolder;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.oblenor.lib.eventbus.EventTask;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.StringUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import wechat.PayManager;

public final class PayTask implements Runnable {
    public final Activity activity;
    public final PayErrors bridge;
    public final String channel;
    public final String payload;
    public final PayCallback callback;

    public PayTask(PayErrors bridge, Activity activity, String channel, String payload, PayCallback callback) {
        this.bridge = bridge;
        this.activity = activity;
        this.channel = channel;
        this.payload = payload;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The key is the activity's toString, so each Activity instance gets its own entry. The
        // map holds the bridge only weakly.
        PayErrors.activityRefs.put(activity.toString(), new WeakReference<>(bridge));
        LogUtil.d("data = {}", payload);
        bridge.callback = callback;
        if ("alipay".equals(channel)) {
            PayHolder payHolder = new PayHolder(activity, callback);
            payHolder.resultCallback = new AlipayCallback(bridge);
            LogUtil.d("pay:{}", payload);
            // The Alipay work is queued behind any earlier tasks on AsyncTask's serial executor
            // instead of running on the calling thread.
            AsyncTask.SERIAL_EXECUTOR.execute(new EventTask(2, payHolder, payload));
        } else if ("wechat".equals(channel)) {
            // The callback is stored on the PayManager singleton, so a later wechat PayTask
            // replaces it.
            PayManager.getInstance().callback = callback;
            PayManager payManager = PayManager.getInstance();
            // An empty payload sends nothing and reports nothing to the callback.
            if (!StringUtils.isEmpty(payload)) {
                PayReq request = new PayReq();
                try {
                    JSONObject dataJsonObj = new JSONObject(payload);
                    // A payload that contains "retcode", or one that fails to parse, leaves every
                    // PayReq field unset in the request sent below.
                    if (!dataJsonObj.has("retcode")) {
                        request.appId = dataJsonObj.optString("appid");
                        request.partnerId = dataJsonObj.optString("partnerid");
                        request.prepayId = dataJsonObj.optString("prepayid");
                        request.nonceStr = dataJsonObj.optString("noncestr");
                        request.timeStamp = dataJsonObj.optString("timestamp");
                        request.packageValue = dataJsonObj.optString("package");
                        request.sign = dataJsonObj.optString("sign");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                IWXAPI api = payManager.api;
                // A request is sent only if the WeChat app is installed and its supported API
                // level reaches this threshold. Otherwise the callback receives code -5 with empty
                // info.
                boolean isPaySupported = api.isWXAppInstalled() && (api.getWXAppSupportAPI() >= 570425345);
                if (isPaySupported) {
                    api.sendReq(request);
                } else {
                    LogUtil.d("您的微信版本太低或不支持支付");
                    if (payManager.callback != null) {
                        PayResp resp = new PayResp();
                        resp.errCode = -5;
                        payManager.callback.onPayResult("wechat", PayErrors.buildResult(String.valueOf(-5), ""));
                    }
                }
            }
        } else {
            // Any other channel name, including null, reports code "0" with info "channel not
            // found" to the caller's callback.
            callback.onPayResult(channel, PayErrors.buildResult("0", "channel not found"));
        }
    }
}
