/*
 * Gson type token for TreeMap<String, Object>, used by JsonParser to parse into a sorted map.
 */
package app.support;

import com.google.gson.reflect.TypeToken;

import java.util.TreeMap;

 class TreeMapTypeToken2 extends TypeToken<TreeMap<String, Object>>{
    public TreeMapTypeToken2() {
    }
}
