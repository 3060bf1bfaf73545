/*
 * Keeps one SharedPreferences wrapper per file name for the life of the process, so each name
 * always maps to the same object. Reads return strings with a default, and writes store one string
 * at a time.
 */
package com.oblenor.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared preferences by name; an empty name is the app's default preferences file.
 */
public final class PreferenceUtil {

    /**
     * Keyed by the resolved file name, so a blank name and the explicit default name share one
     * entry. Only the synchronized getInstance touches it.
     */
    private static final Map<String, PreferenceUtil> INSTANCES = new HashMap<>();

    private final SharedPreferences prefs;

    private PreferenceUtil(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static synchronized PreferenceUtil getInstance(String name) {
        // Null, empty and whitespace-only names all map to "<package>_preferences", the file the
        // framework's default preferences use.
        String fileName = StringUtils.isSpace(name) ? ActivityRegistry.getApp().getPackageName() + "_preferences" : name;
        PreferenceUtil util = INSTANCES.get(fileName);
        if (util == null) {
            util = new PreferenceUtil(ActivityRegistry.getApp().getSharedPreferences(fileName, Context.MODE_PRIVATE));
            INSTANCES.put(fileName, util);
        }
        return util;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void put(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        prefs.edit().putString(key, value).apply();
    }
}
