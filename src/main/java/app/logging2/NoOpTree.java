/*
 * Tree whose write drops every message it receives.
 */
package app.logging2;

public final class NoOpTree extends Tree {

    public NoOpTree(LogConfig config) {
        super(config);
    }

    @Override
    public void write(int level, String message) {
        // no-op
    }
}
