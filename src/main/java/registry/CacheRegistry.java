/*
 * A volatile static, so a tree set at start is seen by every thread; it is null until then.
 */
package registry;

import app.logging2.Tree;

/**
 * Process-wide holder of the log tree that the application installs at process start.
 */
public final class CacheRegistry {
    public static volatile Tree tree;

    private CacheRegistry() {
    }
}
