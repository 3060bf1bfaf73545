/*
 * Forwards messages to Timber under the configured tag, mapping priorities 2 through 7 to v, d, i,
 * w, e and wtf; other values are dropped.
 */
package app.logging2;

import timber.log.Timber;

public final class TimberTree extends Tree {
    public TimberTree(LogConfig config) {
        super(config);

        // Each TimberTree built with logToSystem plants another DebugTree. Several such trees mean
        // each Timber call is printed once per planted tree.
        if (config.logToSystem) {
            Timber.Tree leaf = new Timber.DebugTree();
            Timber.plant(leaf);
        }
    }

    @Override
    public void write(int level, String message) {
        switch (level) {
            case 2:
                Timber.tag(config.tag).v(message);
                break;
            case 3:
                Timber.tag(config.tag).d(message);
                break;
            case 4:
                Timber.tag(config.tag).i(message);
                break;
            case 5:
                Timber.tag(config.tag).w(message);
                break;
            case 6:
                Timber.tag(config.tag).e(message);
                break;
            case 7:
                Timber.tag(config.tag).wtf(message);
                break;
            default:
                break;
        }
    }
}
