/*
 * Static pass-through: the four arguments go unchanged to SettingLookup.getSetting, and its result
 * comes back typed as Object.
 */
package helper;

import app.util.SettingLookup;

/**
 * Typed settings of a device detail; see {@link SettingLookup}.
 */
public final class EntityHelper {

    private EntityHelper() {
    }

    public static Object getComponent(String message, Object[] args, Object detail, Class<?> type) {
        return SettingLookup.getSetting(message, args, detail, type);
    }
}
