/*
 * Holds one shared Gson that writes null fields out as JSON null instead of leaving them out; Gson
 * instances are thread-safe.
 */
package com.oblenor.lib.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * One Gson for widget and page data, keeping null fields.
 */
public final class JsonUtil {

    public static final Gson gson = new GsonBuilder().serializeNulls().create();

    private JsonUtil() {
    }
}
