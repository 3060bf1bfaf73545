/*
 * Each typed getter asks value() for a key and then converts the result leniently; the readX
 * methods are aliases. The numeric getters take the default first, the others take the key first.
 */
package params;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads route parameters: first from the JSON of the "params" query value, then from the URI's own
 * query parameters. A missing or unreadable value gives the default passed in.
 */
public final class UriParamReader {

    public final Uri uri;
    public final JSONObject json;

    public UriParamReader(Uri uri, JSONObject json) {
        this.uri = uri;
        // A null json becomes an empty object, so value() never has to null-check it.
        this.json = json != null ? json : new JSONObject();
    }

    private Object value(String key) {
        // A key that holds JSON null is treated as absent and falls through to the query.
        if (json.has(key) && !json.isNull(key)) {
            return json.opt(key);
        }
        // Opaque URIs are skipped because getQueryParameter throws UnsupportedOperationException
        // on them.
        if (uri != null && uri.isHierarchical()) {
            return uri.getQueryParameter(key);
        }
        return null;
    }

    public String getString(String key, String defaultValue) {
        Object value = value(key);
        // A non-string JSON value becomes its text; for example, 5 gives "5".
        return value != null ? String.valueOf(value) : defaultValue;
    }

    public String readString(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    /**
     * Argument order is (defaultValue, key), the reverse of getString.
     */
    public long getLong(long defaultValue, String key) {
        Object value = value(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value != null) {
            try {
                // The text is trimmed before parsing, so " 42 " gives 42, while "4.2" or "abc"
                // throws and the default is returned.
                return Long.parseLong(String.valueOf(value).trim());
            } catch (NumberFormatException ignored) {
                // falls back to the default
            }
        }
        return defaultValue;
    }

    public long readLong(long defaultValue, String key) {
        return getLong(defaultValue, key);
    }

    public int getInt(int defaultValue, String key) {
        Object value = value(key);
        if (value instanceof Number) {
            // intValue narrows the value: 3.9 gives 3, and the long 4294967297 wraps to 1.
            return ((Number) value).intValue();
        }
        if (value != null) {
            try {
                return Integer.parseInt(String.valueOf(value).trim());
            } catch (NumberFormatException ignored) {
                // falls back to the default
            }
        }
        return defaultValue;
    }

    public int readInt(int defaultValue, String key) {
        return getInt(defaultValue, key);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = value(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            // Any nonzero int is true. 2 gives true, but 0.5 gives false because intValue
            // truncates it to 0.
            return ((Number) value).intValue() != 0;
        }
        if (value != null) {
            String text = String.valueOf(value).trim();
            // Only true or false in any case, and 1 or 0, are read; "yes" or "on" give the
            // default.
            if ("true".equalsIgnoreCase(text) || "1".equals(text)) {
                return true;
            }
            if ("false".equalsIgnoreCase(text) || "0".equals(text)) {
                return false;
            }
        }
        return defaultValue;
    }

    public boolean readBoolean(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }

    /** A JSON array of strings, or a comma-separated query value. */
    public String[] getStringArray(String key, String[] defaultValue) {
        Object value = value(key);
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            String[] result = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                // Each element becomes its string form, so [1, 2] gives {"1", "2"}.
                result[i] = array.optString(i);
            }
            return result;
        }
        if (value != null) {
            String text = String.valueOf(value);
            // split drops trailing empty pieces and keeps spaces: "a, b," gives {"a", " b"}. An
            // empty value gives an empty array, not the default.
            return text.isEmpty() ? new String[0] : text.split(",");
        }
        return defaultValue;
    }
}
