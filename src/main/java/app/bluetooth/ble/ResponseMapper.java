/*
 * Serves as an RxJava map step. It casts the answer to a String, parses it as JSON, unwraps a data
 * member if one is present and converts the text to type with the converter. A null result is
 * turned into an IllegalStateException.
 */
package app.bluetooth.ble;

import org.json.JSONObject;

import java.lang.reflect.Type;

import io.reactivex.functions.Function;
import model.JsonConverter;

/**
 * Reads a device's JSON answer into the requested type; an answer wrapped in "data" is unwrapped
 * first.
 */
public final class ResponseMapper implements Function<Object, Object> {

    public final JsonConverter converter;
    public final Type type;

    public ResponseMapper(JsonConverter converter, Type type) {
        this.converter = converter;
        this.type = type;
    }

    @Override
    public Object apply(Object response) throws Exception {
        String text = (String) response;
        JSONObject json = new JSONObject(text);
        if (json.has("data")) {
            // For example, {"data":{"a":1}} hands {"a":1} to the converter.
            text = json.optString("data", text);
        }
        Object value = converter.fromJson(text, type);
        if (value == null) {
            throw new IllegalStateException("empty device answer for " + type);
        }
        return value;
    }
}
