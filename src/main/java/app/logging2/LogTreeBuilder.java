/*
 * Mutable builder whose public fields are read when the LogConfig is built. build() fills defaults
 * for unset values and appends a NullLogWriter to the writer list before constructing the config.
 */
package app.logging2;

import android.text.TextUtils;

import app.log.file.NullLogWriter;

import java.util.ArrayList;

public final class LogTreeBuilder {

    public ArrayList trees;
    public String tag;
    public int minLevel = -1;
    public final int stackOffset = 7;
    public final boolean includeMethodName = true;
    public boolean logToSystem = false;
    public boolean notifyListeners = false;

    public LogTreeBuilder() {
    }

    public final LogConfig build() {
        if (trees == null) {
            trees = new ArrayList();
        }
        // This is appended on every call, so calling build() twice on one builder adds it twice.
        trees.add(new NullLogWriter());

        // A negative value means unset; 8 is above Log.ASSERT (7), so this default lets
        // Tree.isLoggable pass only forced calls.
        if (minLevel < 0) {
            minLevel = 8;
        }
        if (TextUtils.isEmpty(tag)) {
            tag = "sampleapp";
        }
        return new LogConfig(this);
    }
}
