/*
 * Holds the PayCallback installed by PayTask and a static map of weak bridge references keyed by
 * activity string. It also builds result strings as JSON.
 */
package app.pay;

import com.oblenor.lib.log.LogUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayErrors {
    public static final HashMap activityRefs = new HashMap();
    public PayCallback callback;

    /**
     * For example, code "-5" and info "" give {"code":"-5","info":""}. If put throws, only the
     * message is logged and the partly filled object is returned.
     */
    public static String buildResult(String code, String info) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("info", info);
        } catch (JSONException e) {
            LogUtil.e(e.getMessage());
        }
        return json.toString();
    }

}
