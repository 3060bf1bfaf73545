/*
 * Turns a reply Packet into events on an Rx emitter. The body is parsed as JSON: status 200 emits
 * the data object's string and completes, and status 299 fails with a BizException built from the
 * error object. Any other status, an empty body or unparseable JSON fails with the default error
 * message. Every failure is also reported to ExceptionEvent along with the request uri and the
 * showError flag. The stored request packet is used only in onError, which has no reply packet to
 * take a uri from.
 */
package app.bluetooth.ble;

import com.oblenor.common.entity.Packet;
import com.oblenor.common.event.ExceptionEvent;
import com.oblenor.lib.eventbus.EventBus;
import com.oblenor.lib.http.BizException;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.ActivityRegistry;
import com.oblenor.melvilia.R;

import org.json.JSONException;
import org.json.JSONObject;

import model.ErrorInfo;

/**
 * 回调
 */
public final class BlufiResponseCallback implements EntityCallback {
    public final BleClient client;
    public final io.reactivex.ObservableEmitter callback;
    public final boolean showError;
    public final Packet response;

    public BlufiResponseCallback(BleClient client, io.reactivex.ObservableEmitter callback, boolean showError, Packet response) {
        this.client = client;
        this.callback = callback;
        this.showError = showError;
        this.response = response;
    }

    @Override
    public final void onSuccess(Packet result) {
        LogUtil.d("message:{}", result);
        LogUtil.d("parseSuccessData:{} showError:{}", result, showError);
        io.reactivex.ObservableEmitter callback = this.callback;
        // An empty body is treated as an error rather than as an empty success.
        if (result.getPayload().getBody().length > 0) {
            try {
                String body = new String(result.getPayload().getBody());
                LogUtil.d("body:{}", body);
                JSONObject json = new JSONObject(body);
                LogUtil.json(json);
                // A missing status reads as 0 and so falls through to the unknown-status branch.
                int status = json.optInt("status", 0);
                LogUtil.d("status:{}", status);
                if (200 == status) {
                    JSONObject data = json.optJSONObject("data");
                    LogUtil.d("success:");
                    LogUtil.json(json);
                    // A missing data object is emitted as an empty string, so subscribers never
                    // receive null.
                    String dataString = data != null ? data.toString() : "";
                    io.reactivex.ObservableEmitter emitter = callback;
                    emitter.onNext(dataString);
                    emitter.onComplete();
                } else if (299 == status) {
                    JSONObject error = json.optJSONObject("error");
                    LogUtil.d("error:");
                    LogUtil.json(json);
                    ErrorInfo info = new ErrorInfo();
                    // Without an error object, the exception carries code 0 and an empty message.
                    info.code = error != null ? error.optInt("code") : 0;
                    info.message = error != null ? error.optString("message") : "";
                    BizException ex = new BizException(info);
                    callback.onError(ex);
                    // Failures found while reading a reply go to onMqttException; transport
                    // failures in onError go to onBleException instead.
                    EventBus.get(ExceptionEvent.class).onMqttException(result.getPayload().getUri(), showError, ex);
                } else {
                    LogUtil.d("error unknown status:{}", status);
                    ErrorInfo info = new ErrorInfo();
                    info.code = 0;
                    info.message = ActivityRegistry.getApp().getString(R.string.request_error_default);
                    BizException ex = new BizException(info);
                    callback.onError(ex);
                    EventBus.get(ExceptionEvent.class).onMqttException(result.getPayload().getUri(), showError, ex);
                }
            } catch (JSONException ex) {
                LogUtil.e(ex);
                callback.onError(ex);
                EventBus.get(ExceptionEvent.class).onMqttException(result.getPayload().getUri(), showError, ex);
            }
        } else {
            LogUtil.d("error body null");
            ErrorInfo info = new ErrorInfo();
            info.code = 0;
            info.message = ActivityRegistry.getApp().getString(R.string.request_error_default);
            BizException ex = new BizException(info);
            callback.onError(ex);
            EventBus.get(ExceptionEvent.class).onMqttException(result.getPayload().getUri(), showError, ex);
        }
    }

    @Override
    public final void onError(Throwable ex) {
        callback.onError(ex);
        // The uri comes from the original request packet, because no reply was received.
        EventBus.get(ExceptionEvent.class).onBleException(response.getPayload().getUri(), showError, ex);
    }
}
