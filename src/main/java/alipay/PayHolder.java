/*
 * Holds one payment's activity and callback. The result map is posted to a handler bound to the
 * main looper, which builds the JSON through PayErrors.buildResult. The JSON is delivered on the
 * main thread under the channel name alipay. When no direct callback was given, the callback
 * reachable through resultCallback's bridge is used. With neither callback present, the result is
 * dropped.
 */
package alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Map;

import app.pay.AlipayCallback;
import app.pay.PayCallback;
import app.pay.PayErrors;

/**
 * One Alipay payment: the activity it runs from, and the main-thread handler that takes the SDK's
 * result (message 1, the result map) to the callback as {code, info}.
 */
public final class PayHolder {

    public static final int MSG_RESULT = 1;

    public final Activity activity;
    public final PayCallback callback;
    public AlipayCallback resultCallback;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_RESULT) {
                // The cast is unchecked, so msg.obj must be the SDK's String map; other message
                // codes are ignored.
                onResult((Map<String, String>) msg.obj);
            }
        }
    };

    public PayHolder(Activity activity, PayCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    void onResult(Map<String, String> result) {
        // A null map gives empty status and memo, while a map lacking either key passes null for
        // that part.
        String status = result == null ? "" : result.get("resultStatus");
        String memo = result == null ? "" : result.get("memo");
        String json = PayErrors.buildResult(status, memo);
        PayCallback target = callback;
        if (target == null && resultCallback != null && resultCallback.bridge != null) {
            target = resultCallback.bridge.callback;
        }
        if (target != null) {
            target.onPayResult("alipay", json);
        }
    }
}
