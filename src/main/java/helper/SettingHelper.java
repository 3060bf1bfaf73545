/*
 * Forwards exactly as EntityHelper does, under a different method name: the four arguments go
 * unchanged to SettingLookup.getSetting.
 */
package helper;

import app.util.SettingLookup;

/**
 * Typed settings of a device detail; see {@link SettingLookup}.
 */
public final class SettingHelper {

    private SettingHelper() {
    }

    public static Object getSetting(String message, Object[] args, Object detail, Class<?> type) {
        return SettingLookup.getSetting(message, args, detail, type);
    }
}
