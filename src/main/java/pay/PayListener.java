/*
 * The default onPayResult parses the channel's JSON and routes it to one of the three abstract
 * callbacks, so implementers only write those.
 */
package pay;

import org.json.JSONException;
import org.json.JSONObject;

import app.pay.PayCallback;

/**
 * A payment outcome split into success, cancel and failure. The {code, info} result of a channel
 * is read by the channel's codes: alipay 9000 paid and 6001 cancelled, wechat 0 paid and -2
 * cancelled; any other channel failed (PayTask answers one it doesn't know with code "0").
 */
public interface PayListener extends PayCallback {

    void onPaySuccess(String platform);

    void onPayFailure(String platform, String error);

    void onPayCanceled(String platform);

    @Override
    default void onPayResult(String platform, String result) {
        String code;
        try {
            code = new JSONObject(result).optString("code");
        } catch (JSONException e) {
            // A result that is not JSON counts as a failure and is passed on raw.
            onPayFailure(platform, result);
            return;
        }
        boolean wechat = "wechat".equals(platform);
        // A missing code matches none of the values and ends in onPayFailure; wechat with -1 fails
        // the same way.
        if ("alipay".equals(platform) ? "9000".equals(code) : wechat && "0".equals(code)) {
            onPaySuccess(platform);
        } else if ("alipay".equals(platform) ? "6001".equals(code) : wechat && "-2".equals(code)) {
            onPayCanceled(platform);
        } else {
            // Failure receives the whole result text, not only the code.
            onPayFailure(platform, result);
        }
    }
}
