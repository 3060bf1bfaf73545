/*
 * Finds typed setting objects on any detail object through reflection. A per-detail map serves as
 * a cache keyed by Class, and a Gson parse of the raw JSON fills it on a miss. Reflection and
 * parse failures become a null result with a warning, and every lookup is logged with its message
 * formatted by format.
 */
package app.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Typed settings of a device detail: the detail keeps its raw "settingState" JSON and a map of
 * settings already read, keyed by class. Both are reached reflectively (getSettingState(), and
 * getMap() or getSettings()), so any detail type that has them works.
 */
public final class SettingLookup {

    private static final String TAG = "SettingLookup";
    private static final Gson GSON = new Gson();

    private SettingLookup() {
    }

    /**
     * The setting of type {@code type} of {@code detail}: the one cached in its map, else read from
     * its setting state and cached; null when the detail has neither. The message and its
     * arguments are logged with the result.
     */
    @SuppressWarnings("unchecked")
    public static Object getSetting(String message, Object[] args, Object detail, Class<?> type) {
        if (detail == null || type == null) {
            return null;
        }
        Object result = null;
        try {
            // getMap is used when present, otherwise getSettings. A detail with neither throws
            // NoSuchMethodException, which is caught below and gives null.
            Map<Object, Object> cache = (Map<Object, Object>) (hasMethod(detail, "getMap") ? invoke(detail, "getMap") : invoke(detail, "getSettings"));
            result = cache != null ? cache.get(type) : null;
            // A cached value of the wrong type, or none at all, counts as a miss and is replaced
            // by a fresh parse.
            if (!type.isInstance(result)) {
                Object state = hasMethod(detail, "getSettingState") ? invoke(detail, "getSettingState") : null;
                // Only a JsonElement state is parsed; a state of any other type gives null.
                result = state instanceof JsonElement ? GSON.fromJson((JsonElement) state, type) : null;
                // Only non-null parses are cached, so a detail without a usable state is read
                // again on the next call.
                if (result != null && cache != null) {
                    cache.put(type, result);
                }
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.w(TAG, "no " + type.getName() + " in " + detail.getClass().getName(), e);
            result = null;
        }
        Log.d(TAG, format(message, args) + " -> " + result);
        return result;
    }

    /**
     * Same lookup under another name, so it returns what getSetting returns for the same
     * arguments.
     */
    public static Object getComponentFromDetail(String message, Object[] args, Object detail, Class<?> type) {
        return getSetting(message, args, detail, type);
    }

    /**
     * getMethod finds only public no-argument methods, inherited ones included.
     */
    private static boolean hasMethod(Object target, String name) {
        try {
            target.getClass().getMethod(name);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    private static Object invoke(Object target, String name) throws ReflectiveOperationException {
        Method method = target.getClass().getMethod(name);
        return method.invoke(target);
    }

    private static String format(String message, Object[] args) {
        if (message == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        int from = 0;
        int index = 0;
        int at;
        // Each {} takes the next argument, and once the arguments run out the rest stay as
        // written; for example, "a {} b {}" with [1] gives "a 1 b {}".
        while ((at = message.indexOf("{}", from)) >= 0) {
            builder.append(message, from, at);
            builder.append(args != null && index < args.length ? String.valueOf(args[index++]) : "{}");
            from = at + 2;
        }
        return builder.append(message.substring(from)).toString();
    }
}
