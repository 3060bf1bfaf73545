/*
 * Copies a LogTreeBuilder's options into final fields at construction, so later builder changes to
 * the scalar fields are not seen here. trees is the builder's same list object, so changes to that
 * list still show.
 */
package app.logging2;

import java.util.ArrayList;

/**
 * The options a LogTreeBuilder collected, fixed when the tree is built.
 */
public final class LogConfig {
    public final String tag;
    public final boolean logToSystem;
    public final boolean notifyListeners;
    public final boolean includeMethodName;
    public final int minLevel;
    public final int stackOffset;
    public final ArrayList trees;

    public LogConfig(LogTreeBuilder builder) {
        tag = builder.tag;
        logToSystem = builder.logToSystem;
        notifyListeners = builder.notifyListeners;
        includeMethodName = builder.includeMethodName;
        minLevel = builder.minLevel;
        stackOffset = builder.stackOffset;
        trees = builder.trees;
    }
}
