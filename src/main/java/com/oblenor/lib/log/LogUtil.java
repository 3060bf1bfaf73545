/*
 * Every method reads CacheRegistry.tree once into a local and calls it only when it is non-null.
 * Levels are the android.util.Log constants. The force flag is passed straight to the tree, and
 * every overload without it passes false. json() first turns JSON objects, arrays or JSON text
 * into indented text, then hands that text to the tree at debug level.
 */
package com.oblenor.lib.log;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.logging2.Tree;
import registry.CacheRegistry;

/**
 * Static logging front: messages take "{}" placeholders filled in order from the arguments and go
 * to the log tree installed in CacheRegistry. Nothing is written before a tree is installed.
 */
public final class LogUtil {

    /**
     * Spaces per nesting level passed to the org.json toString(int) methods.
     */
    private static final int JSON_INDENT = 2;

    private LogUtil() {
    }

    public static void v(String message, Object... args) {
        // A single read into a local means the null check and the call see the same tree even if
        // the static field changes in between.
        Tree tree = CacheRegistry.tree;
        if (tree != null) {
            tree.log(false, Log.VERBOSE, message, args);
        }
    }

    public static void d(String message, Object... args) {
        Tree tree = CacheRegistry.tree;
        if (tree != null) {
            tree.log(false, Log.DEBUG, message, args);
        }
    }

    public static void i(String message, Object... args) {
        Tree tree = CacheRegistry.tree;
        if (tree != null) {
            tree.log(false, Log.INFO, message, args);
        }
    }

    /**
     * force writes the message even below the tree's minimum level.
     */
    public static void i(boolean force, String message, Object... args) {
        Tree tree = CacheRegistry.tree;
        if (tree != null) {
            tree.log(force, Log.INFO, message, args);
        }
    }

    public static void w(String message, Object... args) {
        Tree tree = CacheRegistry.tree;
        if (tree != null) {
            tree.log(false, Log.WARN, message, args);
        }
    }

    public static void e(String message, Object... args) {
        // Delegates to the force overload with false, so both paths share one null check.
        e(false, message, args);
    }

    /**
     * force writes the message even below the tree's minimum level.
     */
    public static void e(boolean force, String message, Object... args) {
        Tree tree = CacheRegistry.tree;
        if (tree != null) {
            tree.log(force, Log.ERROR, message, args);
        }
    }

    /**
     * The throwable-only form goes through tree.error and supplies no message.
     */
    public static void e(Throwable throwable) {
        Tree tree = CacheRegistry.tree;
        if (tree != null) {
            tree.error(false, throwable);
        }
    }

    public static void e(Throwable throwable, String message, Object... args) {
        e(false, throwable, message, args);
    }

    public static void e(boolean force, Throwable throwable, String message, Object... args) {
        Tree tree = CacheRegistry.tree;
        if (tree != null) {
            tree.errorWithMessage(force, throwable, message, args);
        }
    }

    /**
     * Logs a JSON object, array or JSON text indented at debug level; text that does not parse is
     * logged as an error together with the parse failure.
     */
    public static void json(Object json) {
        Tree tree = CacheRegistry.tree;
        if (tree == null) {
            return;
        }
        // A null argument is still logged, as a fixed debug line, not skipped.
        if (json == null) {
            tree.log(false, Log.DEBUG, "Empty/Null json content");
            return;
        }
        try {
            String text;
            if (json instanceof JSONObject) {
                text = ((JSONObject) json).toString(JSON_INDENT);
            } else if (json instanceof JSONArray) {
                text = ((JSONArray) json).toString(JSON_INDENT);
            } else {
                // Any other object, a String for instance, is judged by its first non-blank
                // character. " {\"a\":1}" trims to "{\"a\":1}" and is parsed, then re-indented,
                // while "abc" is reported as an error without any parsing.
                String raw = json.toString().trim();
                if (raw.startsWith("{")) {
                    text = new JSONObject(raw).toString(JSON_INDENT);
                } else if (raw.startsWith("[")) {
                    text = new JSONArray(raw).toString(JSON_INDENT);
                } else {
                    tree.log(false, Log.ERROR, "Invalid Json: " + raw);
                    return;
                }
            }
            tree.log(false, Log.DEBUG, text);
        } catch (JSONException e) {
            // Reached when text starting with { or [ fails to parse. The original object's text is
            // logged together with the exception.
            tree.errorWithMessage(false, e, "Invalid Json: " + json);
        }
    }
}
