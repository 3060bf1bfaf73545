/*
 * Gson deserializer that turns a JSON object into a TreeMap, so its keys come back sorted. Only
 * top-level members are copied, and each value stays a raw JsonElement rather than being converted
 * to a Java type.
 */
package app.support;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class MapDeserializer implements JsonDeserializer<TreeMap<String, Object>> {
    public MapDeserializer() {
    }

    @Override
    public TreeMap<String, Object> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        TreeMap<String, Object> treeMap = new TreeMap<>();

        // getAsJsonObject throws IllegalStateException when the element is an array, primitive or
        // JSON null.
        JsonObject jsonObject = json.getAsJsonObject();
        String key;
        JsonElement value;
        for (Iterator<Map.Entry<String, JsonElement>> iterator = jsonObject.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, JsonElement> entry = iterator.next();
            key = entry.getKey();
            value = entry.getValue();
            // Nested objects and arrays are stored as JsonElement, so callers must convert them
            // themselves.
            treeMap.put(key, value);
        }

        return treeMap;
    }
}
