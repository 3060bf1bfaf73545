/*
 * Logs the JSON text, then parses it with AppInfo's Gson into a TreeMap<String, Object>, so the
 * top-level keys come back in sorted order.
 */
package app.support;

import com.oblenor.lib.log.LogUtil;

import java.lang.reflect.Type;
import java.util.Map;

public final class JsonParser {


    /**
     * 把json解析为TreeMap
     */
    public static Map fromJson3(String json) {
        LogUtil.d("fromJson params:{}", json);
        Type type = new TreeMapTypeToken2().getType();
        return AppInfo.getGson().fromJson(json, type);
    }
}
