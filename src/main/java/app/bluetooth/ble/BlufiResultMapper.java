/*
 * Rx function that maps a raw reply string to a typed entity wrapped in an Observable, ready for a
 * flatMap. When the JSON has a "data" key, only that value's text is converted; otherwise the
 * whole string is. Conversion goes through the converter cast to JsonCodec. A BaseEntity result
 * also receives the converted text as its source. Failures come back as Observable.error instead
 * of being thrown.
 */
package app.bluetooth.ble;

import com.oblenor.common.entity.BaseEntity;
import com.oblenor.lib.log.LogUtil;

import java.lang.reflect.Type;

import org.json.JSONObject;

import model.JsonConverter;
import app.network.JsonCodec;

public final class BlufiResultMapper implements io.reactivex.functions.Function {
    public final Type type;
    public final JsonConverter converter;

    public BlufiResultMapper(JsonConverter converter, Type type) {
        this.type = type;
        this.converter = converter;
    }

    @Override
    public final Object apply(Object response) {
        String text = (String) response;
        LogUtil.d("blu result ={}", text);
        try {
            JSONObject data = new JSONObject(text);
            // Example: {"data":{"id":1}} becomes the text {"id":1}, while {"id":1} without a data
            // key is converted as a whole.
            if (data.has("data")) {
                text = data.optString("data", text);
            }
            // The converter must be a JsonCodec; any other type throws ClassCastException, which
            // is caught and emitted as an error.
            Object result = ((JsonCodec) converter).fromJson(text, type);
            LogUtil.d("blu recv entity:{}", result);
            if (result instanceof BaseEntity) {
                ((BaseEntity) result).setSource(text);
            }
            return io.reactivex.Observable.just(result);
        } catch (Exception ex) {
            LogUtil.e(ex);
            return io.reactivex.Observable.error(ex);
        }
    }
}
