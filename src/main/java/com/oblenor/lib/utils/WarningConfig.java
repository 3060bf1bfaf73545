/*
 * Reads the warnings asset as UTF-8 text, and resolves view id names in the app's package to
 * numeric ids.
 */
package com.oblenor.lib.utils;

import android.content.Context;

/**
 * The device warnings and guide texts of the "warnings.json" asset, and view ids by name for the
 * guides that point at views named in it.
 */
public final class WarningConfig {

    private static final String WARNINGS_ASSET = "warnings.json";

    private WarningConfig() {
    }

    /** The id resource of that name in the app, or 0 when there is none. */
    public static int getIdByName(String name) {
        if (StringUtils.isEmpty(name)) {
            return 0;
        }
        Context context = ActivityRegistry.getApp();
        // getIdentifier returns 0 when the name has no id resource, so unknown names and empty
        // names give the same answer.
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getViewId(String name) {
        return getIdByName(name);
    }

    /** The warnings JSON text; "{}" when the asset is missing. */
    public static String getJson() {
        String json = StringUtils.readAsset(WARNINGS_ASSET, "utf-8");
        // An empty asset and an unreadable one both become "{}", so a parser gets an empty object
        // rather than empty text.
        return StringUtils.isEmpty(json) ? "{}" : json;
    }

    public static String getWarningJson() {
        return getJson();
    }
}
