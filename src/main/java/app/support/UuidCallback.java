/*
 * Observes a string response and calls AppInfo.ensureApp, then copies the "uuid" field of the JSON
 * into AppInfo.getDeviceInfo().uuid. A missing field stores an empty string, and text that is not
 * valid JSON is printed and leaves uuid unchanged. On error only the base handling and ensureApp
 * run.
 */
package app.support;

import app.network.DefaultObserver;

import org.json.JSONException;
import org.json.JSONObject;

public final class UuidCallback extends DefaultObserver<String> {
    @Override
    public void onNext(String s) {
        super.onNext(s);
        AppInfo.ensureApp();

        try {
            JSONObject jo = new JSONObject(s);
            String uuid = jo.optString("uuid", "");
            AppSettings ci = AppInfo.getDeviceInfo();
            ci.uuid = uuid;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        AppInfo.ensureApp();

    }
}
