/*
 * Captures the generic Map<String, Object> type so that Gson can deserialize into it.
 */
package app.network;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class MapTypeToken extends TypeToken<Map<String, Object>> {
}
