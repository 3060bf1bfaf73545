package app.logging2;

import java.util.ArrayList;

import timber.DebugTree;
import timber.Leaf;
import timber.Timber;

/**
 * Tree that writes through Timber, tagging each line with config.tag.
 */
public final class TimberTree extends Tree {
    public TimberTree(LogConfig config) {
        super(config);

        if (config.logToSystem) {
            Leaf leaf = new DebugTree();
            if (leaf == Timber.TREE_OF_SOULS) {
                throw new IllegalArgumentException("Cannot plant Timber into itself.");
            }
            ArrayList forest = Timber.FOREST;
            // The forest and its array copy are replaced under the same lock so readers of the
            // array always see a full copy.
            synchronized (forest) {
                forest.add(leaf);
                Timber.forestAsArray = (Leaf[]) forest.toArray(new Leaf[forest.size()]);
            }
        }
    }

    @Override
    public void write(int level, String message) {
        // Levels 2 to 7 map to Timber's v, d, i, w, e and wtf; other levels are dropped.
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
