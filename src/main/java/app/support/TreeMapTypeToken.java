/*
 * Captures the generic type TreeMap<String, Object> at runtime for Gson.
 */
package app.support;

import com.google.gson.reflect.TypeToken;

import java.util.TreeMap;

class TreeMapTypeToken extends TypeToken<TreeMap<String, Object>> {
    public TreeMapTypeToken() {
    }
}
