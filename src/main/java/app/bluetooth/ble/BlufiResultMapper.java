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
        String result0 = (String) response;
        LogUtil.d("blu result ={}", result0);
        try {
            JSONObject data = new JSONObject(result0);
            if (data.has("data")) {
                String json = data.optString("data", result0);
                result0 = json;
            }
            Object result = ((JsonCodec) converter).fromJson(result0, type);
            LogUtil.d("blu recv entity:{}", result);
            if (result instanceof BaseEntity) {
                ((BaseEntity) result).setSource(result0);
            }
            return io.reactivex.Observable.just(result);
        } catch (Exception ex) {
            LogUtil.e(ex);
            return io.reactivex.Observable.error(ex);
        }
    }
}
