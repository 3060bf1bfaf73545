/*
 * Forwards every print call unchanged to its LogTree, adding no filtering, formatting or buffering
 * of its own.
 */
package app.logging;

/**
 * One output of the LogDispatcher: hands each line to the tree it wraps.
 */
public final class LogSink {
    public final LogTree tree;

    public LogSink(LogTree tree) {
        this.tree = tree;
    }

    public final void print(int priority, String tag, String message) {
        tree.print(priority, tag, message);
    }
}
